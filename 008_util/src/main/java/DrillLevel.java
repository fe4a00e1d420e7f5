/**
 * Holds a subset string, with its cookie and chart left null until set.
 */
class DrillLevel {
	public String subsetStrg;
	public String cookie;
	public Chart chart;


	public DrillLevel(String subsetStrg) {
		this.subsetStrg = subsetStrg;
		cookie = null;
		chart = null;
	}

}
