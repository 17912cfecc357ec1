<% layout = null
def texts = [connection: 'The IP address and the port on which the logic unit listens. Use localhost or 127.0.0.1 when it runs on this machine.'] %>
<p>${(texts[what] ?: 'There is no help for this item yet.').encodeAsHTML()}</p>
