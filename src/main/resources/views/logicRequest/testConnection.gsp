<h2>Connection test</h2>${erptr.rawInfoBox { output }}
