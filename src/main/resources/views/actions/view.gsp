<h2>Scenarios</h2><p>Scenarios are not available yet.</p>
