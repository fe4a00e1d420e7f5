/*
 * Bundles the per-vertex arrays and per-run settings of one layout pass so they can be passed
 * around as one object, with no logic beyond the constructor's setup. The constructor stores the
 * scalar settings and sizes the per-vertex arrays to numOfVert, seeding heat with tInit, oldCos
 * with 1.0 and each displacement with its own origin point. nbr, vertDepth and edges stay null
 * until their setters run. Getters return the stored arrays themselves, so a caller that writes
 * into one changes what every other holder of this object sees.
 */
package com.ralnoro.graphics.silk.constchart.layout;

public class GraphComponentAttrs {
	
	private MISF misf =null;
	private Point[] position;
	private Point[] displacement;
	private Point[] oldDisplacement;
	private double[] displacementNorm;
	private double[] oldDisplacementNorm;
	private double[] heat;
	private double[] oldCos;

	private int diameter;
	private double edge;
	private int currLevel;
	private int numOfInitVert;
	private int[] nbr;
	private GraphDistance[][][] nbrs;
	private int[] vertDepth;
	private boolean displayPar;
	private boolean createList;
	private boolean createListSwitch;
	private int roundsCtr;
	private int rounds;
	private boolean firstRound;
	private int[][] edges;

	/**
	 * numOfVert sizes the arrays allocated here, but position is taken from pos, so its length is
	 * whatever pos has.
	 */
	public GraphComponentAttrs (MISF misf, int diameter, double edge, 
			int currLevel, int numOfInitVert, boolean displayPar, boolean createList, boolean createListSwitch,
			int roundsCtr, int rounds, boolean firstRound, int numOfVert, boolean plotAllVert, double tInit, Point[] pos) {
		this.misf = misf;
		this.diameter = diameter;
		this.edge = edge;
		this.currLevel = currLevel;
		this.numOfInitVert = numOfInitVert;
		this.displayPar = displayPar;
		this.createList = createList;
		this.createListSwitch = createListSwitch;
		this.roundsCtr = roundsCtr;
		this.rounds = rounds;
		this.firstRound = firstRound;

		// Replaced by pos a few lines down, so after construction position refers to the caller's
		// array, not a copy, and is null if pos is null.
		position = new Point[numOfVert];
		displacement = new Point[numOfVert];
		oldDisplacement = new Point[numOfVert];
		displacementNorm = new double[numOfVert];
		oldDisplacementNorm = new double[numOfVert];
		heat = new double[numOfVert];
		oldCos = new double[numOfVert];
		// Only the outer level is allocated; each nbrs[i] stays null until a per-vertex
		// two-dimensional array is stored there.
		nbrs = new GraphDistance[numOfVert][][];
		position = pos;
		// Example: with numOfVert 3 and tInit 5.0, heat becomes {5.0, 5.0, 5.0} and oldCos {1.0,
		// 1.0, 1.0}, while displacementNorm and oldDisplacementNorm keep Java's default 0.0.
		for (int i = 0; i < numOfVert; i++) {
			heat[i] = tInit;
			oldCos[i] = 1.0;
			// Each vertex gets its own Point, so changing one vertex's displacement in place
			// leaves the others untouched.
			displacement[i] = new Point();
			oldDisplacement[i] = new Point();
		}
	}

	public MISF getMisf() {
		return misf;
	}

	public void setMisf(MISF misf) {
		this.misf = misf;
	}

	public Point[] getPosition() {
		return position;
	}

	public void setPosition(Point[] position) {
		this.position = position;
	}

	public Point[] getDisplacement() {
		return displacement;
	}

	public void setDisplacement(Point[] displacement) {
		this.displacement = displacement;
	}

	public Point[] getOldDisplacement() {
		return oldDisplacement;
	}

	public void setOldDisplacement(Point[] oldDisplacement) {
		this.oldDisplacement = oldDisplacement;
	}

	public double[] getDisplacementNorm() {
		return displacementNorm;
	}

	public void setDisplacementNorm(double[] displacementNorm) {
		this.displacementNorm = displacementNorm;
	}

	public double[] getOldDisplacementNorm() {
		return oldDisplacementNorm;
	}

	public void setOldDisplacementNorm(double[] oldDisplacementNorm) {
		this.oldDisplacementNorm = oldDisplacementNorm;
	}

	public double[] getHeat() {
		return heat;
	}

	public void setHeat(double[] heat) {
		this.heat = heat;
	}

	public double[] getOldCos() {
		return oldCos;
	}

	public void setOldCos(double[] oldCos) {
		this.oldCos = oldCos;
	}

	public int getDiameter() {
		return diameter;
	}

	public void setDiameter(int diameter) {
		this.diameter = diameter;
	}

	public double getEdge() {
		return edge;
	}

	public void setEdge(double edge) {
		this.edge = edge;
	}

	public int getCurrLevel() {
		return currLevel;
	}

	public void setCurrLevel(int currLevel) {
		this.currLevel = currLevel;
	}

	public int getNumOfInitVert() {
		return numOfInitVert;
	}

	public void setNumOfInitVert(int numOfInitVert) {
		this.numOfInitVert = numOfInitVert;
	}

	public int[] getNbr() {
		return nbr;
	}

	public void setNbr(int[] nbr) {
		this.nbr = nbr;
	}

	public GraphDistance[][][] getNbrs() {
		return nbrs;
	}

	public void setNbrs(GraphDistance[][][] nbrs) {
		this.nbrs = nbrs;
	}

	public int[] getVertDepth() {
		return vertDepth;
	}

	public void setVertDepth(int[] vertDepth) {
		this.vertDepth = vertDepth;
	}

	public boolean isDisplayPar() {
		return displayPar;
	}

	public void setDisplayPar(boolean displayPar) {
		this.displayPar = displayPar;
	}

	public boolean isCreateList() {
		return createList;
	}

	public void setCreateList(boolean createList) {
		this.createList = createList;
	}

	public boolean isCreateListSwitch() {
		return createListSwitch;
	}

	public void setCreateListSwitch(boolean createListSwitch) {
		this.createListSwitch = createListSwitch;
	}

	public int getRoundsCtr() {
		return roundsCtr;
	}

	public void setRoundsCtr(int roundsCtr) {
		this.roundsCtr = roundsCtr;
	}

	public int getRounds() {
		return rounds;
	}

	public void setRounds(int rounds) {
		this.rounds = rounds;
	}

	public boolean getFirstRound() {
		return firstRound;
	}

	public void setFirstRound(boolean firstRound) {
		this.firstRound = firstRound;
	}

	/**
	 * Null until setEdges is called; the constructor does not set it.
	 */
	public int[][] getEdges() {
		return edges;
	}

	public void setEdges(int[][] edges) {
		this.edges = edges;
	}

	
}
