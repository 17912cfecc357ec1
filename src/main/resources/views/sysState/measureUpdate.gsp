<h2>Measurement update</h2>${erptr.rawInfoBox { errorExplanation }}
