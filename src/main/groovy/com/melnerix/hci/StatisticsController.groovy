/*
 * Declares four empty closure properties for the Statistics menu; calling main, graphs, newGraph
 * or newReport returns null.
 */
package com.melnerix.hci

class StatisticsController {
	def main = { }
	def graphs = { }
	def newGraph = { }
	def newReport = { }
}
