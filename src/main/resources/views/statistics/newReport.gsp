<h2>Statistics</h2><p>Statistics are not available yet.</p>
