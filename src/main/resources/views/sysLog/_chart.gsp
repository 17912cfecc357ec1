<% def pts = data.findAll { it[1].toString().isNumber() }.collect { [it[0] as double, it[1].toString() as double] }
if (pts) { def xs = pts*.getAt(0), ys = pts*.getAt(1)
def x0 = xs.min(), x1 = xs.max(), y0 = ys.min(), y1 = ys.max() %>
<svg width='600' height='300' style='border: 1px solid #ccc'><polyline fill='none' stroke='blue' points='${pts.collect { (x1 > x0 ? 5 + (it[0] - x0) * 590 / (x1 - x0) : 300) + ',' + (y1 > y0 ? 295 - (it[1] - y0) * 290 / (y1 - y0) : 150) }.join(' ')}' /></svg>
<p>${pts.size()} points from ${new Date(x0 as long)} till ${new Date(x1 as long)}, values ${y0} to ${y1}</p>
<% } else { %><p>No data to draw.</p><% } %>
