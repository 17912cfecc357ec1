<h2>Log</h2><p>Browse, draw, export and clear the logged data with the menu above.</p>
