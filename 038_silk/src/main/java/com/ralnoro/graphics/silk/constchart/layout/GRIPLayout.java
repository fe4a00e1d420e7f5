package com.ralnoro.graphics.silk.constchart.layout;

import com.ralnoro.graphics.silk.util.nld.DataFilterModel;
import com.ralnoro.graphics.util.nld.NLDNode;
import com.ralnoro.graphics.util.nld.NLDRect;

import java.util.Random;
import java.util.Vector;

/**
 * This is the GRIPLayout class implementation. This class is responsible for initializing the data needed to do layout
 * on model and then calculating the positions of nodes using various spring algorithms.
 */
public class GRIPLayout {

    private static boolean DEBUG_MODE = false;
    /**
     * Also decides whether level 0 uses full repulsion in misfEngine.
     */
    private static int LARGE_N_NODE = 300;
    private static int VERY_SMALL_N_NODE = 4;

    // constants for the spring layout
    public static final double RADIUS = 500.0;

    private int diam = 0;
    private DataFilterModel model = null;
    /**
     * Seeds from String.hashCode are fixed, so positions and jitter repeat from run to run.
     */
    private Random random = new Random("Random".hashCode());
    private Random pointRandom = new Random("PointRandom".hashCode());

    // helper classes:
    private class NodeSplitMap {
        /**
         * comp stays -1 until the vertex's component is found.
         */
        int comp; // Id of the component this vertex is contained in
        int vert; // Id of this vertex in the component it belongs
    }

    private GraphInformation graphInfo = null;
    private GraphComponentInterface[] components = null;
    private GraphComponentAttrs[] gca = null;
    NLDRect globalBounds = null;

    private double oldxm, oldym, oldxd, oldyd, newxm, newym, newxd, newyd;

    /**
     * Constructs a GRIPLayout object that has access to given model
     * @param model the model that GRIPLayout should have access to
     */
    public GRIPLayout(DataFilterModel model) {
        this.model = model;
        graphInfo = new GraphInformation(model);
        // Fixed drawing area:
        globalBounds = new NLDRect(0,0,900,600);
    }

    /**
     * This method is main entry point of this class.
     * It initializes data for layout algorithms and then calls the algorithms to
     * calculate the positions of nodes.
     */
    public void doGRIPLayout() {
        // variables for spring layout initialization
        boolean plotAllVert = false;
        int numOfInitVert = 3;
        int initRounds = 20;
        int finalRounds = 30;
        double bounds = 50.0;

        // Creates graph components (list of disjoint graphs)
        // from our graph, so that we can layout each component afterwards.
        components = getGraphComponents(graphInfo);
        int numberOfComponents = components.length;

        // Sets up initial attributes for our components
        gca = initializeGraphComponents(
            (GraphComponent[]) components, numberOfComponents, 2, numOfInitVert,
            false/*displayPar*/, false/*randBFS*/, 0, 1, plotAllVert,
            initRounds, finalRounds, 1, 0.1F, 0.1F, bounds
        );

        // Finally calculate the positions:
        for (int i = 0; i < numberOfComponents; ++i) {
            // Each component is laid out in its own coordinates; offsets between them are applied
            // afterwards.
            misfEngine((GraphComponent) components[i], gca[i], 0.17, finalRounds, true, 3.0F, 0.15F, bounds);
        }

        if (numberOfComponents > 1) {
            adjustComponentPositions((GraphComponent[])components, gca);
        }

    } // end doGRIPLayout()

    /**
     * The following method implements preprocessing step:
     * decomposing the given graph into a set of node disjoint graphs and constructs input
     * graph components for the multiscale algoritm.
     *
     * @param graph the graph for which we want to find components of.
     * @return GraphComponent array containing components and there information for a given graph.
     */
    private GraphComponentInterface[] getGraphComponents(GraphInformation graph) {
        int numOfVert = graph.getNumberNodes();

        // Initialize the mapping of nodes to component:
        NodeSplitMap[] nodeMap = new NodeSplitMap[numOfVert];
        for (int i = 0; i < nodeMap.length; i++) {
            nodeMap[i] = new NodeSplitMap();
            nodeMap[i].comp = -1; //-1: not visited yet.
        }

        //One adjaceney list for each component we will find.
        int currentAdjacencyList = 0;
        int[] processed; // A process vector from breath first search.
        int vert;
        for (vert = 0; vert < numOfVert; ++vert) {
            // Every lower-index vertex already has a component, and any of them in vert's
            // component would have labelled vert too, so this component's vertices all have index
            // >= vert.
            if (nodeMap[vert].comp == -1) { //This vertex has not been visited yet.
                // Use helper method bfs() which will return the processed
                // vertices in processed array as 1.
                processed = bfs(graph, vert, numOfVert);
                int currPosition = 0;
                nodeMap[vert].comp = currentAdjacencyList;
                nodeMap[vert].vert = currPosition++;
                // Local indices are given in increasing global order, so each component's
                // vertexList ends up ascending.
                for (int index = vert+1; index < numOfVert; ++index) {
                    if (processed[index] == 1) { //if we have processed it.
                        nodeMap[index].comp = currentAdjacencyList;
                        nodeMap[index].vert = currPosition++;
                    }
                }
                currentAdjacencyList++;
            } //Found and set all vertices of the first component.
        }

        // A single component reuses the graph's own adjacency list and an identity vertex list,
        // with no remapping.
        if (currentAdjacencyList == 1) {
            //Only one component
            GraphComponent gc = new GraphComponent();
            gc.setNumberOfVertices(graphInfo.getNumberNodes());
            gc.setAdjacencyList(graphInfo.getAdjacencyList());
            int[] vertexList = new int[numOfVert];
            for (int i = 0; i < numOfVert; ++i) {
                vertexList[i] = i;
            }
            gc.setVertexList(vertexList);
            return new GraphComponent[]{gc};
        }

        //Got >1 components:

        // make list for each component
        int[] numVertAdjList = new int[currentAdjacencyList];
        for (int i = 0; i < currentAdjacencyList; ++i) {
            numVertAdjList[i] = 0;
        }

        // This adds each vertex to its current component
        for (vert = 0; vert < numOfVert; ++vert) {
            numVertAdjList[nodeMap[vert].comp]++;
        }

        // make vertexList for each component
        int[][] vertexList = new int[currentAdjacencyList][];
        for (int i = 0; i < currentAdjacencyList; ++i) {
            vertexList[i] = new int[numVertAdjList[i]];
        }

        //loop and set vertexList for each graph component.
        for (vert = 0; vert < numOfVert; ++vert) {
            vertexList[nodeMap[vert].comp][nodeMap[vert].vert] = vert;
        }

        GraphComponent[] graphComponents = new GraphComponent[currentAdjacencyList];
        for (int i = 0; i < currentAdjacencyList; ++i) {
            graphComponents[i] = new GraphComponent();
            graphComponents[i].setNumberOfVertices(numVertAdjList[i]);
            graphComponents[i].setVertexList(vertexList[i]);
        }

        // make adjacency lists
        for (vert = 0; vert < numOfVert; ++vert) {
            int adjListNum = nodeMap[vert].comp;
            if (adjListNum != -1) { //If the vertex belongs to current component.
                int newVert = nodeMap[vert].vert;
                int numAdjVert = graph.getDegree(vert);
                Vector newAdjList = new Vector();
                for (int i = 0; i < numAdjVert; i++) {
                    AdjacencyInfo oldAdjInfo = graph.getAdjacencyInfo(vert,i);
                    int adjVert = oldAdjInfo.getNodeIndex();
                    // Neighbors always share the component, so their local index from nodeMap is
                    // valid there; the link index is kept as is.
                    AdjacencyInfo newAdjInfo =
                        new AdjacencyInfo(nodeMap[adjVert].vert, oldAdjInfo.getLinkIndex());
                    newAdjList.addElement(newAdjInfo);
                }
                graphComponents[adjListNum].setAdjacencyList(newVert, newAdjList);
            }
        }
        return graphComponents;
    } // end getGraphComponents()


    /**
     * The following method implements the <i>MISF Filtering</i> step:
     * The algorithm takes as a non-empty array of vertices and the maximum graph level to be
     * processed and returns an array in which all vertices from the given array which have been
     * in the neighbor of the filtered vertices.
     * @param graphComponent the graph we want to apply the method on.
     * @param vertices The vertices in this graph decomposition.
     * @param numVert The number of vertices to be considered.
     * @param level The level of the current graph
     * @param vertDepth An array containing levels up until numVert vertex.
     * @return An array containing processed vertices in their positions.
     */
    private int[] createBFS(GraphComponentInterface graphComponent, int[] vertices, int numVert, int level, int[] vertDepth) {
        // Calculate the approx. needed depth of graphComponent at current level.
        int depthLim = (int) Math.pow(2, level);
        // depthLim doubles per level: level 1 keeps vertices more than 2 hops apart, level 3 more
        // than 8.
        int numKept = 0;
        int[] marked = new int[graphComponent.getNumberNodes()+1];
        diam = 0;
        // For each vertex we look:
        //    Start from node 1 in marked
        for (int count = 0; count <= graphComponent.getNumberNodes(); count++) {
            marked[count] = -1;
        }
        for (int count = 0; count < numVert; count++) {
            if (marked[count+1] == -1) {
                // Walking misf in order, a vertex is kept unless an earlier kept vertex reached it
                // within depthLim hops, so any two kept vertices are more than depthLim hops
                // apart. Vertices left at -1 in processed (queued, not dequeued) are not removed.
                int[] processed = bfs(graphComponent, vertices[count], depthLim);
                // Now 1 = kept, 0 = delete, -1 = not yet processed.
                marked[count+1] = 1;
                numKept++;
                for (int index = count+1; index <  graphComponent.getNumberNodes(); ++index) {
                    if (processed[vertices[index]] == 1) {
                        marked[index+1] = 0;
                    }
                }
            }
        }

        // marked is 1-based: marked[k+1] belongs to misf[k], and slot 0 carries the kept count
        // that createMISF reads as the new level size.
        marked[0] = numKept;
        return marked;
    } // end createBFS()

    /**
     * Breadth first search starting at root, limited to the given depth.
     * Also records the largest depth reached as diameter.
     *
     * @param graphComponent the graph we want to process
     * @param root starting vertex for the breath first search
     * @param depthLimit the maximum depth to search
     * @return the color of each vertex: 1 processed, -1 queued but not processed, 0 not reached
     */
    private int[] bfs(GraphComponentInterface graphComponent,
                      int root, int depthLimit) {

        // Used for marking a vertex as :
        // 0 : unprocessed, 1: processed and -1: Currently in the neighbor set
        int[] color = new int[graphComponent.getNumberNodes()];
        // Current neighbor set
        IntegerQueue vertQ = new IntegerQueue(graphComponent.getNumberNodes(), 0);
        // Accompanying depth of each neighbor in the neighbors list
        IntegerQueue depthQ = new IntegerQueue(graphComponent.getNumberNodes(), 0);

        // Start from nothing colored:
        for (int count = 0; count < graphComponent.getNumberNodes(); count++) {
            color[count] = 0;
        }

        // Start with depth equal to one.
        int currentDepth = 1;
        // A vertex at distance k is processed with currentDepth k+1, so the loop ends only on
        // dequeuing a vertex at distance depthLimit+1, which stays -1. Color 1 therefore means
        // within depthLimit hops; depthLimit 2 marks root, its neighbors and theirs.
        int vert = root;
        // for all vertices within given depth/and no neighbor remains unprocessed: do:
        while (currentDepth <= depthLimit+1) {
            color[vert] = 1;
            int deg = graphComponent.getDegree(vert);
            //For all neighboring Vertex of vert:
            for (int count = 0; count < deg; count++) {
                int adjVert = graphComponent.getAdjacentVertex(vert, count);
                // Skip negative entries of the adjacency list and vertices already seen.
                if ( (adjVert >= 0) && (color[adjVert] == 0)) {
                // Mark the adjacent vertex as currently waiting to be processed:
                    color[adjVert] = -1;
                    vertQ.enqueue(adjVert);
                    // We are saving the depth of this vertex in another Q:
                    depthQ.enqueue(currentDepth);
                }
            }

            // No other neighbor to check return now
            if(vertQ.size() <= 0) {
                break;
            }
            // Now process adjacent node first.
            vert = vertQ.dequeue();
            // Save the depth from current questionable vertex:
            currentDepth = (depthQ.dequeue())+1;
        }

        // When the queue empties, currentDepth is the farthest distance plus one: from one end of
        // a 4-vertex path it ends at 4. diam keeps the running maximum across calls.
        if (diam < currentDepth) {
            diam = currentDepth;
        }

        // Now update the diameter of our graph component if we found a larger distance.
        if (graphComponent instanceof GraphComponent) {
            GraphComponent gc = (GraphComponent) graphComponent;
            // Only GraphComponent instances record a diameter; the stored value is the running
            // maximum in diam, not this call's depth.
            if (gc.getDiameter() < currentDepth) {
                gc.setDiameter(diam);
            }
        }

        vertQ.freeQueue();
        depthQ.freeQueue();
        return color;
    } // end bfs()


    /**
     * The following method is the randomized version of the filtering step.
     * The algorithm takes a non-empty array of vertices
     * and returns an array in which randomly chosen vertices are
     * set to be kept (1) or eliminated (0).
     *
     * @param vertices The vertices in this graph decomposition.
     * @param numVert The number of vertices to be considered.
     * @return An array that randomly processes some nodes.
     */
    private int[] randomBFS(int[] vertices, int numVert) {
        int[] marked = new int[numVert + 1];

        int numKept = numVert;
        // This clock-seeded generator shadows the field random, so the random filtration differs
        // from run to run, unlike the fixed-seed fields.
        Random random = new Random(System.currentTimeMillis());
        // Retries until at least one vertex is dropped, so each random level is strictly smaller
        // than the one before.
        while (numKept == numVert) {
            numKept = 0;
            for (int count = 1; count <= numVert; count++) {
                // The remainder can be negative; any even remainder, including -4, -2 and 0, keeps
                // the vertex.
                int r = random.nextInt() % 5;
                if (r % 2 == 0) { // Even numbers are kept.
                    marked[count] = 1;
                    ++numKept;
                }
                else {
                    marked[count] = 0;
                }
            }
        }

        marked[0] = numKept;
        return marked;

    } // end randomBFS()


       /** Breadth first search from root that collects, for each MISF level up to the
       * level of root, the neighbors of root with their distances.
       * @param graphComponent the graph we want to process
       * @param root the starting vertex for the algorithm
       * @param nbrs the set of all neighbors and their accompanying distance
       * @param nbr the number of neighbors a vertex can have at depth level
       * @param vertDepth the MISF level of each vertex
       * @return the three closest vertices of a deeper level as {vertex, distance}
      */
      private int[][] nbr_bfs(GraphComponentInterface graphComponent,
                            int root, int[][][] nbrs, int[] nbr, int[] vertDepth) {

         // Used for marking a vertex as :
         // 0 : unprocessed, 1: processed and -1: Currently in the neighbor set
         int[] color = new int[graphComponent.getNumberNodes()];

         // Current neighbor set
         IntegerQueue vertQ = new IntegerQueue(2*graphComponent.getNumberNodes(),10);

         int bottomNbrsLayer = 0; // Longest used layer
         int[] nbrCounter = new int[vertDepth[root]+1]; // Neighbors for each layer.

         // initially, we look for the three vertices with cost more than their MISF
         // level.
         int numOfCloseVert = 3;
         int closeVertItr = 0;
         boolean closeVertDone = false;
         int[][] closeVert = new int[numOfCloseVert][2];

         // Up to the maxNBR
         nbrs[root] = new int[vertDepth[root]+2][];

         // We are going from depth 0 to the depth of this current vertex:
         for (int i=0; i<=vertDepth[root]; ++i) {
            // And each level has 2*number needed so that later we can check
            // the obtained distance as well.
            nbrs[root][i] = new int[2*nbr[i]];
            nbrCounter[i] = 0;
         }

         // Start from nothing colored:
         for (int count = 0; count < graphComponent.getNumberNodes(); count++)
            color[count] = 0;

         // Each BFS step adds 32 to the distance
         int currDist = 32;

         // Now for all vertices within given depth AND no neighbour remain unprocessed:
         int vert = root;
         int count;
         do {
            color[vert] = 1;
            int deg = graphComponent.getDegree(vert);

            for (count = 0; count < deg; count++) {
               int adjVert = graphComponent.getAdjacentVertex(vert, count);
               if ( (adjVert >= 0) && (color[adjVert] == 0)) {

                  color[adjVert] = -1;
                  vertQ.enqueue(adjVert);
                  // The queue holds vertex and distance pairs, which is why it was sized at twice
                  // the vertex count; each nbrs level likewise stores pairs in 2*nbr[i] slots.
                  vertQ.enqueue(currDist); // Save the dist from root of these vert.

                  // To add all neighbors:

                  for (int i = bottomNbrsLayer; i <= Math.min(vertDepth[adjVert],vertDepth[root]); i++) {
                     if (nbrCounter[i] < 2*nbr[i]) {
                        nbrs[root][i][nbrCounter[i]++] = adjVert;
                        nbrs[root][i][nbrCounter[i]++] = currDist;
                     }
                     else
                        bottomNbrsLayer = i+1;
                  }

                  // if we would like to get the close Vertices for local refinment?
                  if ((!closeVertDone) && (closeVertItr < numOfCloseVert)
                      && (vertDepth[adjVert] > vertDepth[root])){
                     closeVert[closeVertItr][1] = currDist; // Distance from this close vert. root
                     closeVert[closeVertItr++][0] = adjVert; // index of this close vert in 0
                     if (closeVertItr == numOfCloseVert) {
                        closeVertDone = true;
                     }
                  }

               }
            }

            if(vertQ.size() <= 0)
                break;

            vert = vertQ.dequeue();
            currDist = vertQ.dequeue(); // Distance of the dequeued vertex from root
            currDist += 32;
         }
         while ((!closeVertDone || (bottomNbrsLayer <= vertDepth[root])) && (vertQ.size()>=0));

       vertQ.freeQueue();
       return closeVert;
  }//End Of nbr_bfs


      /**
        * Method that logs strings when in debug mode
        * @param s String to be logged
        */
       private static void DEBUG(String s) {
           if (DEBUG_MODE) {
               System.out.println(s);
           }
       }

       /**
     * Dijkstra search from root that collects, for each MISF level up to the
     * level of root, the nearest neighbors of root with their distances.
     * @param graphComponent the graph we want to process
     * @param root the starting vertex for the algorithm
     * @param nbrs the set of all neighbors and their accompanying distance
     * @param nbr how many points we are keeping at each depth level
     * @param vertDepth the MISF level of each vertex
     * @return the three closest vertices of a deeper level
     */
    public GraphDistance[] nbr_dijkstra(GraphComponentInterface graphComponent, int root,
                                         GraphDistance[][][] nbrs, int[] nbr, int[] vertDepth) {

        // Used for marking a vertex as being :
        //  0 : unprocessed, 1: processed
        int[] color = new int[graphComponent.getNumberNodes()];

        // Current neighbor set
        PQueue vertQ = new PQueue(graphComponent.getNumberNodes());

        int bottomNbrsLayer = 0; // Longest used layer
        int[] nbrCounter = new int[vertDepth[root]+1]; // Neighbors for each layer.

        // initially, we look for the three vertices with cost more than their MISF
        // level.
        int numOfCloseVert = 3;
        int closeVertItr = 0;
        boolean closeVertDone = false;
        // Entries stay null when fewer than three vertices of a higher level than root are
        // reachable; misfEngine reads all three.
        GraphDistance[] closeVert = new GraphDistance[numOfCloseVert];

        // Up to the maxNBR array of GraphDistances
        nbrs[root] = new GraphDistance[vertDepth[root]+2][];

        // We are going from depth 0 to the depth of this current vertex:
        for (int i=0; i<=vertDepth[root]; ++i) {
            // Create array for each depth level.
            nbrs[root][i] = new GraphDistance[nbr[i]];
            nbrCounter[i] = 0;
        }

        // Start from nothing colored:
        for (int count = 0; count < graphComponent.getNumberNodes(); count++)
            color[count] = 0;

        // Searching stops once three higher-level vertices are found and every level up to root's
        // is full, or when the queue empties.
        vertQ.enqueue(root, 0.0);
        GraphDistance gd = new GraphDistance(); //<Vert, DistFromRoot>

        // Now for all vertices within given depth AND no neighbour remain unprocessed:
        while (vertQ.getCount() > 0 &&
                ((!closeVertDone || (bottomNbrsLayer <= vertDepth[root])))) {

            // A vertex can be queued several times with different distances; only its first,
            // smallest dequeue counts and later copies are skipped. gd receives the dequeued
            // distance.
            int vert = vertQ.dequeueMin(gd);
            if(color[vert] == 1) {
                continue;
            }
            // Vertices come out in increasing distance, so every list below is nearest first. A
            // vertex of level L goes into the lists of levels 0 up to min(L, level of root), since
            // it survives into all of those levels.
            if (vert != root) {
                // To add all neighbors:
                for (int i = bottomNbrsLayer; i <= Math.min(vertDepth[vert],vertDepth[root]); i++) {
                    if (nbrCounter[i] < nbr[i]) {
                        if (nbrs[root][i][nbrCounter[i]] == null) {
                            nbrs[root][i][nbrCounter[i]] = new GraphDistance();
                        }
                        nbrs[root][i][nbrCounter[i]].setVertex(vert);
                        nbrs[root][i][nbrCounter[i]].setDistance(gd.getDistance());
                        ++nbrCounter[i];
                    }
                    else {
                        // Once level i's list is full, later vertices start at level i+1 so full
                        // levels are not rechecked.
                        bottomNbrsLayer = i+1;
                    }
                }
                // For local refinment, we would like to get the three close Vertices:
                if (!closeVertDone && (vertDepth[vert] > vertDepth[root])){
                    if (closeVert[closeVertItr] == null) {
                        closeVert[closeVertItr] = new GraphDistance();
                    }
                    closeVert[closeVertItr].setDistance(gd.getDistance()); // Distance from this close vert. root
                    closeVert[closeVertItr].setVertex(vert); // index of this close vert in 0
                    ++closeVertItr;
                    if (closeVertItr == numOfCloseVert) {
                        closeVertDone = true;
                    }
                }
            }

            color[vert] = 1;
            int deg = graphComponent.getDegree(vert);
            for (int count = 0; count < deg; count++) {
                int adjVert = graphComponent.getAdjacentVertex(vert, count);
                if ((adjVert >= 0) && (color[adjVert] != 1)){
                    double distVertToNbr = graphComponent.getLinkWeight(vert,count);
                    // The edge's link weight is added, so distances are weighted path lengths,
                    // unlike the fixed 32 per hop in nbr_bfs.
                    vertQ.enqueue(adjVert, distVertToNbr + gd.getDistance());
                }
            }
        }
       vertQ.freeQueue();
       return closeVert;
    } // End PRECOMPUTING of neighbors set.



     /**
     * This method implements the MISF filtration.
     * @param graphComponent the graph for which we want to create a MISF
     * @param useRandom indicates whether we want to use random or non random version of MISF
     * @param numOfInitialVertices initial number of vertices
     * @param skipFiltration should we skip filtration step
     * @param vertDepth receives the MISF level of each vertex
     * @return the instance of MISF generated
     */
    public MISF createMISF(GraphComponentInterface graphComponent, boolean useRandom,
                                  int numOfInitialVertices, boolean skipFiltration, int[] vertDepth){
        int numOfVert = graphComponent.getNumberNodes();
        // Upper bound on the number of levels, e.g. 10 vertices give 3 + 2 = 5 slots.
        int log2n = (int)(Math.log(numOfVert)/Math.log(2)) + 2;
        int[] misf = new int[numOfVert];
        MISF result = new MISF(); //for creating grip MISF
        int[] misfSize;

        // Table to keep level in which vertex is deleted.
        for (int count = 0; count < numOfVert; count++) {
            misf[count] = count;
            vertDepth[count] = 0;
        }

        // Fallback diameter, e.g. 100 vertices give 10; createBFS resets diam and raises it from
        // its searches, while the skip and random paths leave this value.
        // initializeGraphComponents uses diam when the component records no diameter.
        diam = (int) Math.sqrt(numOfVert);

        // Without filtration every vertex stays at level 0 and the hierarchy has a single level of
        // all vertices.
        if (skipFiltration) {
            // No filtration wanted
            result.setDepth(1);
            misfSize = new int[1];
            misfSize[0] = numOfVert;
            result.setSize(misfSize);
            result.setFilterList(misf);
            return result;
        }

        // order vertices by degree.
        orderByDegree(graphComponent, misf, numOfVert);

        misfSize = new int[log2n];

        int[] marked = null;
        misfSize[0] = graphComponent.getNumberNodes();

        int prev_misfSize;

        for (int level = 1; level < log2n; ++level) {
            prev_misfSize = misfSize[level-1];
            // this operation creates MIS and set level(v)
            if (useRandom) {
                marked = randomBFS(misf, prev_misfSize);
            } else {
                marked = createBFS(graphComponent, misf, prev_misfSize, level, vertDepth);
            }

            misfSize[level] = marked[0];

            // remove filtered out elements
            int finger = 0;
            int scanner = 1;

            // Kept vertices are swapped to the front in their existing order, so
            // misf[0..misfSize[level]) always lists the survivors of level, and vertDepth holds
            // the highest level each vertex reached.
            while (finger <= misfSize[level-1] && scanner < marked.length) {
                if (marked[scanner] == 1) {
                    vertDepth[misf[scanner-1]] = level; // Level is the same as depth of this MISF
                    // swap element at misf[finger] with misf[scanner-1]
                    int temp = misf[finger];
                    misf[finger] = misf[scanner-1];
                    misf[scanner-1] = temp;
                    ++finger;
                }
                ++scanner;
            }
            // Too few survivors: the level is padded to numOfInitialVertices from the front of
            // misf and becomes the top, because setting log2n to level + 1 ends the loop.
            if (misfSize[level] < numOfInitialVertices+1){
                for (int count = misfSize[level]; count < numOfInitialVertices; count++){
                    vertDepth[misf[count]] = level;
                }
                misfSize[level] = numOfInitialVertices;
                log2n = level + 1;
            }
        }
        // Put unused vertex to the next level too
        if (misfSize[log2n-1] > numOfInitialVertices) {
            // An oversized top level is trimmed to numOfInitialVertices and the extras drop to the
            // level below, so the top always holds exactly the initial vertices misfEngine places.
            for (int count = numOfInitialVertices; count < misfSize[log2n-1]; count++) {
                vertDepth[misf[count]] = log2n-2;
            }
            misfSize[log2n-1] = numOfInitialVertices;
        }

        result.setDepth(log2n);
        result.setSize(misfSize);
        result.setFilterList(misf);

        return result;
    } //end createMISF


     /**
     * This method order the set of node indices in misf in order of degree in descending order.
     * @param graphComponent the graph we want to work with
     * @param misf set of nodes in this graph
     * @param numOfVert  number of vertices in this graph
     */
    private void orderByDegree(GraphComponentInterface graphComponent, int[] misf, int numOfVert) {
        // PRECONDITION: none
        // POSTCONDITION: misf is ordered according to degree.
        int min = Integer.MAX_VALUE;
        int max = 0;

        // compute min and max degrees
        for (int vert = 0; vert < numOfVert; vert++) {
            int d = graphComponent.getDegree(vert);
            min = Math.min(min, d);
            max = Math.max(max, d);
        }

        int offset[] = new int[max+1];
        int degreeProcessed[] = new int[max+1];
        int[] numDegree = new int[max+1];

        // Reset both vectors to zero
        for(int index = 0; index <= max; ++index) {
            numDegree[index] = 0;
            degreeProcessed[index] = 0;
        }

        // For each node we count how many of them are with same degree.
        for (int vert = 0; vert < numOfVert; vert++) {
            numDegree[graphComponent.getDegree(vert)]++;
        }

        // Set our misf array to sort the degrees to have [1,...,1,2,......N] using offsets:
        offset[0] = 0;
        // offset[1] needs max >= 1; components reach here only with at least 3 vertices, which are
        // connected, so every vertex has degree at least 1.
        offset[1] = 0;
        for (int index = 2; index <= max; ++index) {
            offset[index] = offset[index-1] + numDegree[index-1];
        }
        // Slot 0 now holds where degree-0 vertices start in the first pass, after all others; in
        // the second pass they land at the front of misf.
        offset[0] = offset[max] + numDegree[max];

        // for each vertex we put it in its offset position:
        for (int vert = 0; vert < numOfVert; ++vert) {
            int degree = graphComponent.getDegree(vert);
            int position = offset[degree] + degreeProcessed[degree];
            misf[position] = vert;
            ++degreeProcessed[degree];
        }

        for (int i = 0; i < numOfVert; i++) {
             int degree = graphComponent.getDegree(i);
             // The second pass overwrites every slot of the first, giving descending degree with
             // equal degrees in reverse index order; it relies on degreeProcessed holding each
             // degree's count after the first pass. Example: degrees 1,2,1,3 give counts
             // [0,2,1,1], offsets 1→0, 2→2, 3→3, and misf becomes [3,1,0,2].
             int position = numOfVert - offset[degree] - degreeProcessed[degree];
             misf[position] = i;
             --degreeProcessed[degree];
       }

    } //end orderByDegree()


      /**
     * This method implements the initialization phase of graphComponents
     * @param graphComponents graph components which needs to be initialized
     * @param numComponents number of components
     * @param dim dimension of the layout
     * @param _numOfInitVert initial number of vertices
     * @param displayPar display flag passed to the attributes
     * @param randBFS random BFS
     * @param FR_full full FR layout
     * @param FR_levels number of FR levels
     * @param plotAllVert plot all vertices
     * @param initRounds initial heat rounds
     * @param finalRounds final heat rounds
     * @param heat_fraction initial heat temp
     * @param r heat update factor
     * @param s heat update factor
     * @param bounds the boundaries of this graph component
     * @return initialized grah compontents
     */
    private GraphComponentAttrs[] initializeGraphComponents(
            GraphComponent[] graphComponents, int numComponents, int dim, int _numOfInitVert,
            boolean displayPar, boolean randBFS, int FR_full, int FR_levels, boolean plotAllVert,
            int initRounds, int finalRounds, int heat_fraction, float r, float s, double bounds) {
        double edge;
        double temp;

        temp = getAverageWeightOfEdge(graphComponents, numComponents);

        int totalNNodes = graphInfo.getNumberNodes();

    	edge = (int) temp;

        // No fixed edge length: derive it from the drawing area.
        if(Double.isNaN(temp)) {
            int compW = globalBounds.width();
            int compH = globalBounds.height();
            // Integer arithmetic: 150 nodes in 900 by 600 give sqrt(3600) = 60.
            edge = (int) Math.sqrt((compW * compH)/totalNNodes);
        }
        GraphComponentAttrs[] result = new GraphComponentAttrs[numComponents];

        double tInit;
        Point[] pos;
        MISF misf;
        int d, numOfVert;
        int numOfInitVert = 3;

           for (int currComponent = 0; currComponent < numComponents; currComponent++) {

            GraphComponent graph = graphComponents[currComponent];
            numOfVert = graph.getNumberNodes();

            // With edge 60 the starting heat is 10.
            tInit = edge / 6.0;
            numOfInitVert = Math.min(numOfInitVert, _numOfInitVert);

             // Initialize filtering - non specified values are initialized as zero
            int[] vertDepth = new int[numOfVert];

             boolean skipFilteration = false;
            // Components under 3 vertices are not filtered, and misfEngine leaves them at their
            // random start positions.
            if (numOfVert < 3) {
                skipFilteration = true;
            }

             misf = createMISF(graph, randBFS, numOfInitVert, skipFilteration, vertDepth);
             DEBUG ("MISF for graph " + currComponent + " = " + misf);
            // use the BFS diameter if the component has none
            d = (graph.getDiameter()) == 0 ? diam : graph.getDiameter();

            // initialize coordinates
            pos = new Point[numOfVert];
            for (int i = 0; i < numOfVert; i++) {
                pos[i] = getRandomPoint(bounds);
            }

            // The current level starts at the top of the hierarchy, depth - 1, and the engine
            // works down to 0.
            GraphComponentAttrs gca = new GraphComponentAttrs(
                    misf, d, edge, misf.getDepth()-1, numOfInitVert,
                    displayPar,
                    false, // localRef
                    true, // stressMinimization,
                    0, // mode
                    initRounds,   // number of pre-rendering rounds
                    true, // layered,
                    numOfVert, // drawn vertices
                    plotAllVert, tInit,
                    pos
            );

             gca.setVertDepth(vertDepth);
            int[] nbr = setNBRSize(numOfVert, graph, misf.getDepth(), misf.getSize(), numOfInitVert);

            gca.setNbr(nbr);
            result[currComponent] = gca;
        }

        return result;
    } //end initializeGraphComponents()


    /**
     * Returns the edge length to use: NaN for graphs of medium size, in which case
     * the length is derived from the drawing area, otherwise a fixed length.
     * @param graphComponents the array of graph components
     * @param numComponents  the number of components
     * @return the edge length, or NaN
     */
    private double getAverageWeightOfEdge(GraphComponent[] graphComponents, int numComponents) {
        int totalNNodes = graphInfo.getNumberNodes();
        // The range check uses the whole graph's node count, not the component's, and covers 4 to
        // 300 nodes inclusive.
        if (totalNNodes <= LARGE_N_NODE && totalNNodes >= VERY_SMALL_N_NODE) {
            return Double.NaN;
        }

        return 36.0;
    }


    /**
     * this method sets the size of the neighbors array (adjacent vertices)
     * for each level of MISF.
     * @param numOfVert the number of vertices in the graph
     * @param graph the graph we want to find size of its neighborhoods
     * @param misfDepth the number of levels of the MISF
     * @param misfSize size of each level of the MISF
     * @param numOfInitVert number of initial vertices
     * @return neighborhood per each level
     */
    private int[] setNBRSize(int numOfVert, GraphComponent graph, int misfDepth, int[] misfSize, int numOfInitVert) {
         double sumNbr = 0.0;
         int maxCxty = 0;
         int initCxty = 10000; // determines the smallest misf level in which MISF will not be used anymore, i.e. nbr_interval has reached numVert-1
        int smallLevel = 0; // The level in which MISF nbr == # of nodes
        int visNodeCount = 0; // # of visible nodes

        // Initialize maxCxty:
        for (int vert = 0; vert < numOfVert; ++vert) {
            sumNbr += graph.getDegree(vert);
            ++visNodeCount;
        }
        maxCxty = (int) sumNbr;

        // Use at least initCxty as the overall complexity budget.
        if (maxCxty < initCxty) {
            // The budget is the degree sum (twice the edge count) but never below 10000.
            maxCxty = initCxty;
        }

        sumNbr /= visNodeCount; // average degree
        // Don't forget that each MISF level are at most half size of previous
        // level so in order of O(i^2)
        for (int itr = 0; ((itr<misfDepth) && (misfSize[itr] > 0)); itr++) {
        	 // smallLevel is the first level of at most 100 vertices, since 100 * 100 = 10000.
        	 // Example: sizes [500,200,60,3] give smallLevel 2.
        	 if ((((double)misfSize[itr]) * ((double)misfSize[itr]) - initCxty) <= 0){
                smallLevel = itr;
                break;
            }
         }

        int[] nbr = new int[misfDepth];

        for (int itr=0; ((itr<misfDepth) && (misfSize[itr] > 0)); itr++) {
            if (itr >= smallLevel){
                // From current sub-graph as we get deeper, its neighbors
                // are found
                nbr[itr] = Math.max((misfSize[itr]-1),(numOfInitVert-1));
            }else {
            	// Piecewise function: [0..a] = maxVal; [a..b] = linear function;
            	// [b+infinite] = minVal
                 nbr[itr] = (int) Math.min(sched(itr,0,2,10000,1) * maxCxty / misfSize[itr],
                                                  (misfSize[itr]-1));
            }
        }

        // Level 0 gets twice as many, capped at the other vertices: 40 becomes 80.
        nbr[0] = Math.min(2*nbr[0], visNodeCount-1);

        return nbr;
    }

    /**
     * Schedule linear function  between x_0 and x_1
     * @param x the x value we want to have the corresponding y value for
     * @param max x_0 for our line function (x_0, maxVal)
     * @param maxVal y_0 for our line function (x_0, y_0)
     * @param min x_1 for our line function (x_1, minVal)
     * @param minVal y_1 for our line function (x_1, y_1)
     * @return the corresponding y value
     */
    double sched(int x, int max, int maxVal, int min, int minVal) {
    	// maxVal up to x = max, minVal from x = min, straight line between: sched(5000, 0, 2,
    	// 10000, 1) = 1.5.
    	if (x <= max)
    		return maxVal;
    	else if ((max <= x) && (x <= min))
    		return ((minVal-maxVal) / (double)(min-max)) * (x-max) + maxVal;
    	return minVal;
    }

    /**
     * Exponential curve from maxVal at 0 to minVal at min, rounded up; it grows when minVal is the
     * larger value.
     */
    int sched3(int x, int max, int maxVal, int min, int minVal) {

        if (x <= max)
            return maxVal;
        else if ((max <= x) && (x <= min)) {
            // Example: maxVal 20, minVal 30, min 100, x 50 give k = -ln 1.5 / 100 and ceil(24.49)
            // = 25.
            double k = -Math.log((double) minVal/maxVal) / (double) min;
            return (int) Math.ceil(maxVal * Math.exp(-k*x));
        }
        return minVal;
    }

    /**
     * this method does the multi-scaling/MISF layout for one component
     * graph component
     * @param gc the graph want to perform layout on
     * @param gca the attributes of this graph component
     * @param heatFraction heat fraction
     * @param finalRounds number of rounds at the last level
     * @param displayPar stop after one pass if set
     * @param s value used in heat update
     * @param r value used in heat update
     * @param bounds defines the boundaries within which the layout should occur
     */
    private void misfEngine(GraphComponent gc, GraphComponentAttrs gca,
                            double heatFraction, int finalRounds,
                            boolean displayPar, float s, float r, double bounds) {

        // Matches the filtration skip in initializeGraphComponents; such components keep their
        // random positions.
        if (gc.getNumberNodes() < 3) {
            return;
        }

        boolean loop = true; // should the loop continue?
        int edge = (int) gca.getEdge();
        double tInit = edge / 6;
        DEBUG("misfEngine(): roundsCtr=" + gca.getRoundsCtr() + " rounds=" + gca.getRounds());

        int numOfVert = gc.getNumberNodes();

        // Vertices ordered by MISF level.
        int[] misf = gca.getMisf().getFilterList();

        int roundsCtr = gca.getRoundsCtr();
        int currLevel = gca.getCurrLevel();
        // The top level always runs 20 rounds, whatever the attributes hold.
        int rounds = 20;
        int[] misfSize = gca.getMisf().getSize();
        int misfDepth = gca.getMisf().getDepth();
        int numOfInitVert = gca.getNumOfInitVert();
        long dTime=0;
        long reInitTime=0, refineTime=0, springKKTime=0;

        // For each scale/level of MISF:
        // Note : for each level except highest one we have two phases:
        // - follow the spring algorithm to find straight neighbors positions
        // - Run the KK locally
            while (currLevel >= 0){

            DEBUG("DrawGraph: current level is " + currLevel + " with size " + misfSize[currLevel]);

            if (displayPar) {
                loop = false;
            }

            GraphDistance[] closeVert = null;
            int itr = misfSize[currLevel]; // Current range.

            // We check if yet we didnt create first round and we are at highest level
            // if they are yet false! Then create first round!
            if ((currLevel == misfDepth-1) && gca.getFirstRound()) {
                Point baricenter = new Point(0,0);

                gca.setFirstRound(false);
                int currVert;

                // Place the initial vertices at random positions
                for (int i = 0; i < numOfInitVert; ++i) {
                     currVert = misf[i];
                     gca.getPosition()[currVert].setValue(getRandomPoint(bounds));
                        long t1 = System.currentTimeMillis();
                     // Fills nbrs for this initial vertex, which springKK reads on the top level.
                     closeVert = nbr_dijkstra(gc, currVert, gca.getNbrs(),gca.getNbr(), gca.getVertDepth());
                        long t2 = System.currentTimeMillis();
                        dTime += (t2-t1);
                }

                for (int i = 0; i < itr; i++) {
                     baricenter.add(gca.getPosition()[misf[i]], baricenter);
                }

                // With the top level trimmed to the three initial vertices, dividing by 3 gives
                // their mean, and subtracting it centres them on the origin.
                baricenter.divide(3, baricenter);
                for (int i = 0; i < itr; i++) {
                    gca.getPosition()[misf[i]].subtract(baricenter, gca.getPosition()[misf[i]]);
                }

            } // end first round!

                long t1 = System.currentTimeMillis();

                    if (roundsCtr == rounds) {

                        for (int i = 0; i < itr; ++i) {
                            // Lists of the finished level are dropped; the level below reads its
                            // own lists.
                            gca.getNbrs()[misf[i]][currLevel] = null;
                        }

                        --currLevel;
                        // itr is the size of the level just finished; when it is the whole vertex
                        // count, level 0 is done and currLevel stays -1.
                        if (itr == numOfVert) { // level 0 is finished
                            break;
                        }
                        roundsCtr = 0;
                        // Rounds move from the stored round count for small levels toward
                        // finalRounds as the level nears the full vertex count.
                        rounds = sched3(misfSize[currLevel], 0, gca.getRounds(), numOfVert, finalRounds);

                        // Initialize temp of vertices.
                        for (int vert = 0; vert < itr; ++vert) {
                            // Vertices already placed restart the new level at the initial heat.
                            gca.getHeat()[misf[vert]] = tInit;
                        }

                        // Adding new vertices to our layout in BFS order.
                        for (; itr < misfSize[currLevel]; ++itr) {
                            // Each new vertex starts at the centroid of its three nearest
                            // already-placed higher-level vertices, with their averaged last
                            // movement, then takes three local spring steps.
                            int currVert = misf[itr];

                            // Neighbors of this vertex are accumulated in nbrs,
                            // their count per level is in nbr.
                            closeVert = nbr_dijkstra(gc, currVert, gca.getNbrs(),gca.getNbr(), gca.getVertDepth());
                            // POSTCONDITION: 3 closest nodes are saved with distance from root too.

                            // Add all these points to find the average position from their neighbors
                            gca.getPosition()[currVert].setValue(gca.getPosition()[closeVert[0].getVertex()]);
                            gca.getPosition()[currVert].add(gca.getPosition()[closeVert[1].getVertex()], gca.getPosition()[currVert]);

                            gca.getPosition()[currVert].add(gca.getPosition()[closeVert[2].getVertex()], gca.getPosition()[currVert]);
                            // Takes the average of all points:
                            gca.getPosition()[currVert].divide(3, gca.getPosition()[currVert]);

                            gca.getOldDisplacement()[currVert].add(gca.getOldDisplacement()[closeVert[0].getVertex()], gca.getOldDisplacement()[currVert]);
                            gca.getOldDisplacement()[currVert].add(gca.getOldDisplacement()[closeVert[1].getVertex()], gca.getOldDisplacement()[currVert]);

                            gca.getOldDisplacement()[currVert].add(gca.getOldDisplacement()[closeVert[2].getVertex()], gca.getOldDisplacement()[currVert]);
                            gca.getOldDisplacement()[currVert].divide(3, gca.getOldDisplacement()[currVert]);

                            gca.getOldDisplacementNorm()[currVert] = gca.getOldDisplacement()[currVert].distance(null);

                            int count = 0;

                            while (count++ < 3) {
                                springKKLocal(currVert, gca, closeVert,3);

                                updateLocalTemp(currVert, gca);

                                // Node movement in current step:
                                gca.getOldDisplacement()[currVert].setValue(gca.getDisplacement()[currVert]);
                                gca.getOldDisplacementNorm()[currVert] = gca.getDisplacementNorm()[currVert];
                                // The spring step left a displacement whose stored norm is its
                                // length; scaling by heat and dividing by that norm gives a move
                                // of length heat, e.g. 6 units for heat 6, whatever the force
                                // size.
                                gca.getDisplacement()[currVert].multiply(gca.getHeat()[currVert], gca.getDisplacement()[currVert]);
                                // displacement is normalized:
                                if (gca.getDisplacementNorm()[currVert] != 0) {
                                    gca.getDisplacement()[currVert].divide(gca.getDisplacementNorm()[currVert], gca.getDisplacement()[currVert]);
                                }
                                // Position is moved some unit toward the displacement;
                                gca.getPosition()[currVert].add(gca.getDisplacement()[currVert], gca.getPosition()[currVert]);
                            }
                         }
                     } // end if (roundsCtr == rounds)

                long t2 = System.currentTimeMillis();
                reInitTime += (t2-t1);

                t1 = System.currentTimeMillis();

            if (roundsCtr++ < rounds) {
                for (int i = 0; i < itr; ++i) {

                    long ta = System.currentTimeMillis();
                    if (currLevel < 1){
                        // Full repulsion costs all pairs per round, so it is used at level 0 only
                        // below LARGE_N_NODE vertices; above that only the neighbor lists repel.
                        if (gc.getNumberNodes() < LARGE_N_NODE) {
                            springFullFR(misf[i],gc, gca);
                        }else {
                            springFR(misf[i], gca.getNbrs()[misf[i]][currLevel],
                                                currLevel, gc, gca);
                        }
                    }else{
                        springKK(misf[i], gca.getNbrs()[misf[i]][currLevel],currLevel, gca);
                    }
                    long tb = System.currentTimeMillis();
                    springKKTime += (tb-ta);

                    updateLocalTemp(misf[i], gca);
                    gca.getOldDisplacement()[misf[i]].setValue(gca.getDisplacement()[misf[i]]);
                    gca.getOldDisplacementNorm()[misf[i]] = gca.getDisplacementNorm()[misf[i]];
                    gca.getDisplacement()[misf[i]].multiply(gca.getHeat()[misf[i]], gca.getDisplacement()[misf[i]]);
                    if(gca.getDisplacementNorm()[misf[i]] != 0){
                        gca.getDisplacement()[misf[i]].divide(gca.getDisplacementNorm()[misf[i]], gca.getDisplacement()[misf[i]]);
                    }
                }

                // Positions move only after every displacement is computed, so within a round all
                // forces use the previous round's positions.
                for (int i = 0; i < itr; ++i) {
                    gca.getPosition()[misf[i]].add(gca.getDisplacement()[misf[i]], gca.getPosition()[misf[i]]);
                }
            }

            t2 = System.currentTimeMillis();
            refineTime += (t2-t1);
        } // end while (currLevel>=0)

        boolean createList = false;
        if (loop && gca.isCreateListSwitch()) {
            createList = true;
            gca.setCreateListSwitch(false);
        }

        gca.setCurrLevel(currLevel);
        gca.setCreateList(gca.isCreateList() || createList);
        gca.setRoundsCtr(roundsCtr);
        gca.setRounds(rounds);

    } // end misfEngine()


    /**
     * This method updates the temperature of a local vertex in graphComponent
     * @param vert number of the vertex in which we want to update the displacement
     * @param r the rate of change of heat
     * @param s the rate of change of heat
     * @param gca attributes of this graph
     */

    private void updateLocalTemp (int vert, float r, float s, GraphComponentAttrs gca){
         double temp = gca.getHeat()[vert];
         double normOldDisp = gca.getOldDisplacementNorm()[vert];
         double normNewDisp = gca.getDisplacementNorm()[vert];

          // Note that we are going to divide by these values for cosine,
         // so the update is skipped if either is zero.
         if (normOldDisp != 0 && normNewDisp != 0) {
            double scalProd = gca.getDisplacement()[vert].scalarProduct(gca.getOldDisplacement()[vert]);
            double cos = scalProd / (normOldDisp * normNewDisp);
            // Heat grows while successive cosines keep their sign and shrinks when they flip.
            if (gca.getOldCos()[vert] * cos > 0) {
                  temp += temp * s * cos * r;
             }
            else {
                temp += temp * cos * r;
            }
            gca.getOldCos()[vert] = cos;
            gca.getHeat()[vert] = temp;
         }
         DEBUG("Heat["+vert+"]="+temp);
    }

    /**
     * This method updates the temperature of a local vertex in graphComponent
     * @param vert number of the vertex in which we want to update the displacement
     * @param gca attributes of this graph
     */
    private void updateLocalTemp (int vert, GraphComponentAttrs gca){
        double temp = gca.getHeat()[vert];
        double normOldDisp = gca.getOldDisplacementNorm()[vert];
        double normNewDisp = gca.getDisplacementNorm()[vert];

        // Note that we are going to divide by these values for cosine,
        // so the update is skipped if either is zero.
        if (normOldDisp != 0 && normNewDisp != 0) {
        double scalProd = gca.getDisplacement()[vert].scalarProduct(gca.getOldDisplacement()[vert]);
        double cos = scalProd / (normOldDisp * normNewDisp);

        double r = 0.15;
        double s = 3;
        // With r 0.15 and s 3, steady movement in one direction (cos 1) multiplies heat by 1.45, a
        // reversal after positive movement (cos -1) by 0.85, and repeated reversals (cos -1 twice)
        // by 0.55.
        if (gca.getOldCos()[vert] * cos > 0) {
            temp += temp * s * cos * r;
            }
         else {
              temp += temp * cos * r;
        }
        gca.getOldCos()[vert] = cos;
        gca.getHeat()[vert] = temp;
        }
        DEBUG("Heat["+vert+"]="+temp);
    }

    /**
     * Spring layout for full graphs: all nodes are used for positioning this vertex.
     * @param vert the vertex we want to layout
     * @param graph the graph we want to work with
     * @param gca our attributes for this graph
     */
    private void springFullFR(int vert, GraphComponent graph, GraphComponentAttrs gca) {
        Point[] disp = gca.getDisplacement();
        disp[vert].setValue(0, 0);

        Point vect = new Point(0,0);
        double edge = gca.getEdge();
        double fedge2 =  0.1 * edge*edge;

        Point displacement = gca.getDisplacement()[vert];

        int degree = graph.getDegree(vert);

        int adjVert;
        for (adjVert = 0; adjVert < degree; ++adjVert) {
            int otherVertex = graph.getAdjacentVertex(vert, adjVert);
            if (otherVertex >= 0) {
                vect.setValue(0,0);
                vect.add(gca.getPosition()[otherVertex], vect);
                vect.subtract (gca.getPosition ()[vert], vect);

                double norm2 = vect.distanceSq(0,0);
                // Attraction has magnitude |d|^3 / edge^2; against the repulsion below, a lone
                // pair balances where |d|^4 = 0.1 edge^4, about 0.56 edge, i.e. 20 for edge 36.
                vect.multiply( norm2 / (edge * edge), vect);

                displacement.add(vect, displacement);
            }
        }

        int numOfVert = graph.getNumberNodes();
        // Now we should do the same for repulsive force for all other vertices:

        for (int i=0;i<numOfVert;i++){
            if (i != vert){
                int otherVertex = i;
                vect.setValue(0,0);
                vect.add(gca.getPosition()[vert], vect);
                vect.subtract (gca.getPosition()[otherVertex], vect);

                double norm2 = vect.distanceSq(0,0);
                if (norm2 == 0){
                    // Coincident vertices get a small random push with components in -1..1 and an
                    // assumed squared distance of 0.01, which keeps the division finite.
                    int x = random.nextInt() % 2;
                    int y = random.nextInt() % 2;
                    norm2 = 0.01;
                    vect.setValue(x,y);
                }

                vect.multiply( fedge2/norm2 , vect);
                displacement.add(vect, displacement);
            }
        }

        double norm = displacement.distance(0,0);
        int intNorm = 0;

        if (norm > 0.0) {
            // norm is never negative, so the else branch gives 0; a norm below 0.5 rounds to 0 and
            // is then left unscaled.
            intNorm = (int) Math.floor( norm + 0.5 );
        }
        else {
            intNorm = - (int) Math.floor( 0.5 - norm );
        }

        gca.getDisplacementNorm()[vert] = intNorm;

        // Nonzero forces are rescaled to length edge, and the norm stored is the new length.
        if (gca.getDisplacementNorm()[vert] != 0) {
            displacement.multiply(edge / norm, displacement);
            gca.getDisplacementNorm()[vert] = displacement.distance(0,0);
        }

     }
     //end springFullFR()

     /**
      * This is the force directed step for a given node using only
      * the adjacent vertices and the selected neighbors at this MISF level.
      * @param vert the vertex we want to layout
      * @param vertNbrs the neighbor vertices selected
      * @param misfLayer the current MISF level
      * @param graph the graph we want to work with
      * @param gca our attributes for this graph
      */

     private void springFR(int vert, GraphDistance[] vertNbrs, int misfLayer, GraphComponent graph, GraphComponentAttrs gca){
         double edge = gca.getEdge();
         // Weaker repulsion than the full version: a lone pair balances near 0.42 edge.
         double fedge2 = 0.03 * edge * edge;

         Point vect = new Point();
         gca.getDisplacement()[vert].setValue(0,0); // we will use this point in loop below

         // put adjacent vertices:
         int deg = graph.getDegree(vert);

         for (int adjVert = 0; adjVert < deg; ++adjVert){
             int overt =  graph.getAdjacentVertex(vert,adjVert);
             // Only attracted by adjacent vertices that have a neighborhood set.
             if ((overt >= 0) && gca.getNbrs()[overt] != null){
                 vect.setValue(0.0,0.0);
                 vect.add(gca.getPosition()[overt],vect);
                 vect.subtract (gca.getPosition ()[vert], vect);
                 double norm2 = vect.distanceSq(0,0);
                 vect.multiply( norm2 / (edge* edge) , vect);
                 gca.getDisplacement()[vert].add(vect, gca.getDisplacement()[vert]);
             }
         }

         int[] nbr = gca.getNbr();
        // repulsion from the selected neighbors
        for (int i = 0; i < nbr[misfLayer]; ++i){
            // The first nbr[misfLayer] entries of vertNbrs must be filled.
            int overt = vertNbrs[i].getVertex();
            vect.setValue(0.0,0.0);
            vect.add(gca.getPosition()[vert],vect);
            vect.subtract (gca.getPosition ()[overt], vect);
            double norm2 = vect.distanceSq(0,0);
            if (norm2==0){
                int x = random.nextInt() % 2;
                int y = random.nextInt() % 2;
                norm2 = 0.01;
                vect.setValue(x,y);
            }
            vect.multiply( fedge2/norm2 , vect);
            gca.getDisplacement()[vert].add(vect, gca.getDisplacement()[vert]);
        }

        double norm = gca.getDisplacement()[vert].distance(0,0);
        int intNorm = 0;

        if (norm > 0.0) {
            intNorm = (int) Math.floor( norm + 0.5 );
        }
        else {
            intNorm = - (int) Math.floor( 0.5 - norm );
        }

        gca.getDisplacementNorm()[vert] = intNorm;
        DEBUG("dispNorm["+vert+"]="+gca.getDisplacementNorm()[vert]);

        if (gca.getDisplacementNorm()[vert] != 0) {
            gca.getDisplacement()[vert].multiply(edge / norm, gca.getDisplacement()[vert]);
            gca.getDisplacementNorm()[vert] = gca.getDisplacement()[vert].distance(0,0);
        }
        DEBUG("dispNorm["+vert+"]="+gca.getDisplacementNorm()[vert]);
        DEBUG("Leaving FR_spring()");
     }


    /**
     * This is the force directed step for a given node.
     * n - neighborhood is joint (not necessary the one given)
     * @param vert the vertex we want to layout
     * @param vertNbrs all neighbor vertices
     * @param misfLayer the current MISF level
     * @param gca our attributes for this graph
      */
     void springKK (int vert, GraphDistance[] vertNbrs, int misfLayer, GraphComponentAttrs gca){

        DEBUG("Entering KK_spring()\n");
        gca.getDisplacement()[vert].setValue(0.0,0.0);
         double edge = gca.getEdge();

         for (int i = 0; i < gca.getNbr()[misfLayer]; ++i) {
             if (vertNbrs != null && vertNbrs[i] != null) {
                int overt = vertNbrs[i].getVertex();
                 double dist2 = vertNbrs[i].getDistance() * vertNbrs[i].getDistance();

                 if (dist2 != 0.0) {
                     Point vect = new Point();
                     vect.add(gca.getPosition()[overt],vect);
                     vect.subtract(gca.getPosition () [vert], vect);
                     double norm2 = vect.distanceSq(0,0);

                     // Spring towards graph distance times edge: with distance 2 and edge 36 the
                     // ideal is 72; at 36 the factor is -0.75 and pushes away, at 144 it is 3 and
                     // pulls in.
                     vect.multiply((norm2 / (dist2 * edge * edge) - 1),vect);
                     gca.getDisplacement()[vert].add(vect, gca.getDisplacement()[vert]);
                 }
            }
         }

         double norm = gca.getDisplacement()[vert].distance(0,0);
        int intNorm = 0;
        if (norm > 0.0) {
            intNorm = (int) Math.floor( norm + 0.5 );
        }
         else {
            intNorm = - (int) Math.floor( 0.5 - norm );
        }

        gca.getDisplacementNorm()[vert] = intNorm;

        if (intNorm != 0) {
            gca.getDisplacement()[vert].multiply(gca.getEdge() / norm, gca.getDisplacement()[vert]);
            gca.getDisplacementNorm()[vert] = gca.getDisplacement()[vert].distance(0,0);
        }

         DEBUG("Leaving KK_spring()");
     }

     /**
      * Used only in the local-refinement process
      * SPRING LAYOUT
      * @param vert the vertex we want to layout
      * @param gca our attributes for this graph
      * @param closeVert the closest vertices of vert
      * @param size the number of close vertices to use
      */

     void springKKLocal (int vert, GraphComponentAttrs gca, GraphDistance[] closeVert, int size){

         DEBUG("Entering KK_spring_local()");

         gca.getDisplacement()[vert].setValue(0,0);
         double edge = gca.getEdge();

         Point vect = new Point();
         for (int i=0; i<size ;i++){
             vect.setValue(0,0);
             DEBUG("looking at close vert " + closeVert[i].getVertex() + " with dist " + closeVert[i].getDistance());
             gca.getPosition()[closeVert[i].getVertex()].subtract(gca.getPosition()[vert],vect);
             double norm2 = vect.distanceSq(0,0);
             vect.multiply(norm2/(closeVert[i].getDistance()*closeVert[i].getDistance()*edge*edge) - 1,vect);
             gca.getDisplacement()[vert].add(vect, gca.getDisplacement()[vert]);
         }

         // Unlike the other steps, the force is not rounded or rescaled; the stored norm is its
         // raw length.
         gca.getDisplacementNorm()[vert] = gca.getDisplacement()[vert].distance(0.0,0.0);

         DEBUG("Leaving KK_spring_local()");
     } //end springKKLocal()


   public GraphComponentInterface[] getComponents() {
    return components;
  }

  public void setComponents(GraphComponentInterface[] components) {
    this.components = components;
  }

  public GraphComponentAttrs[] getGca() {
    return gca;
  }

  public void setGca(GraphComponentAttrs[] gca) {
    this.gca = gca;
  }

    /**
     * Updates the positions of the nodes of every single graph givn in gca.
     * @ Precondition: gca also contains the positions of the nodes but relative to a local coordinate system.
     * The purpose of this method is to set up the gca positions such that they wont overlap.
     * @param gc the graph components
     * @param gca the attributes of the graph components
     */
    private void adjustComponentPositions(GraphComponent[] gc,
                                          GraphComponentAttrs[] gca) {
        int nComponents = gca.length;
        int[] sortedComponentIndex = sortComponentsByDiameter(gca);

        // Holds the offsets to be applied when drawing the components
        Point[] componentOffset = new Point[nComponents];

        int counter = 0;
        for (int i = 0; i < nComponents; i++) {
            componentOffset[i] = new Point();
        }

        int currentIndex = 0;
        // Components other than the largest sit about 1.5 times its diameter out along the axes;
        // diameters are in BFS steps and are multiplied by edge below.
        int centerRadius = (int) Math.round(gca[sortedComponentIndex[0]].getDiameter() * 1.5);
        int axis = 1; // Axis on which we draw the component (0=x, 1=y)
        boolean posDir = true;
        int lastMax = 0;
        double lastCoord = 0d;

        for (counter = 1; counter < nComponents; counter++) {
            currentIndex = sortedComponentIndex[counter];
            GraphComponentAttrs oneGCA = gca[currentIndex];
            int diam = oneGCA.getDiameter();
            // Components of diameter 1 keep a zero offset.
            if (diam == 1) {
                continue;
            }

            if (diam > lastMax) {
                lastMax = diam;
            }
            if (posDir) {
                lastCoord += Math.round(diam * 1.5);
            } else {
                lastCoord -= Math.round(diam * 1.5);
            }

            double edge = oneGCA.getEdge();
            if (axis == 0) {
                // Example: diameters 10, 4, 3 give centerRadius 15; the second goes to (15, 6)
                // times edge, the third to (-5, 15) times edge after the turn to the negative x
                // direction.
                componentOffset[currentIndex].setValue(lastCoord * edge, centerRadius * edge);
            } else if (axis == 1) {
                componentOffset[currentIndex].setValue(centerRadius * edge, lastCoord * edge);
            }

            // Changing the next drawing direction and position:
            if (posDir) {
                if (centerRadius > 0) {
                    axis = 0;
                    posDir = false;
                    lastCoord = 0d;
                } else {
                    centerRadius *= -1;
                    axis = 1;
                    posDir = true;
                    lastCoord = 0d;
                    //Moving to the next quadrant
                    centerRadius = centerRadius + lastMax + 2;
                    lastMax = 0;
                }
            } else {
                if (centerRadius > 0) {
                    centerRadius *= -1;
                    axis = 0;
                    posDir = false;
                    lastCoord = 0d;
                } else {
                    axis = 0; //3,4 quadrants
                    posDir = true;
                    lastCoord = 0d;
                }
            }
        }

        Point[] pos = null;
        // Index 0, the largest component, keeps its own coordinates.
        for (int i = 1; i < nComponents; ++i) {
            pos = gca[sortedComponentIndex[i]].getPosition();
            for (int j = 0; j < pos.length; j++) {
                pos[j].add(componentOffset[sortedComponentIndex[i]],pos[j]);
            }
        }
        return;

   } //end adjustComponentPositions()

  /**
   * Sort the given gca's by their diameter.
   * @param gc The graph components
   * @return The sorted gc's by their diameters
   */
  private int[] sortComponentsByDiameter(GraphComponentAttrs[] gc) {

     int nComponents = gc.length;
     int maxDiameter = 0;

     //find the global max
     for (int i = 0; i < gc.length; i++) {
         maxDiameter = Math.max(maxDiameter, gc[i].getDiameter());
     }

     int[] sortedComponents = new int[nComponents];
     int[] diameterCount = new int[maxDiameter+1];
     int[] componentProcessed = new int[maxDiameter+1];
     int[] offset = new int[maxDiameter+1];

     for (int i = 1; i <= maxDiameter; i++) {
       diameterCount[i] = 0;
       componentProcessed[i] = 0;
     }

     for (int i = 0; i < nComponents; i++) {
       diameterCount[gc[i].getDiameter()]++;
     }

     offset[maxDiameter] = 0;

     for (int i = maxDiameter-1; i>=1; i--) {
       offset[i] = offset[i+1] + diameterCount[i+1];
     }

     for (int i = 0; i < nComponents; i++) {
       int diameter = gc[i].getDiameter();
       // Counting sort into descending diameter, equal diameters in index order: diameters [3,5,3]
       // give [1,0,2].
       sortedComponents[offset[diameter] + componentProcessed[diameter]] = i;
       componentProcessed[diameter]++;
     }

     return sortedComponents;

   } //end sortComponentsByDiameter()


  /**
   * Transfers the coordinates of the layout back to the model.
   */
  public void updateModelPositions () {
    for(int i = 0; i < gca.length; i++) {
      Point[] pos = gca[i].getPosition();
      int[] vertexList = ((GraphComponent)components[i]).getVertexList();
      for(int j = 0; j < pos.length; ++j) {
        // pos[j] belongs to local vertex j, whose model index is vertexList[j].
        NLDNode n = (NLDNode)model.nodes.get(vertexList[j]);
        n.setOrgXPosition(pos[j].getX());
        n.setOrgYPosition(pos[j].getY());
      }
     }
    calculateCentroid();
    applyTransf();
  }

  /**
   * Records the current bounding box of visible nodes and the square target box centred on 0 that
   * applyTransf maps it into.
   */
  private boolean calculateCentroid() {
      double oldxmin, oldxmax, oldymin, oldymax; //extrema of the current layout
      oldxmin = Double.POSITIVE_INFINITY;
      oldxmax = Double.NEGATIVE_INFINITY;
      oldymin = Double.POSITIVE_INFINITY;
      oldymax = Double.NEGATIVE_INFINITY;

      int totalNNodes = graphInfo.getNumberNodes();

      int nodeCount = 0;
      for (int i=0; i < totalNNodes; ++i) {
          NLDNode n = (NLDNode) model.nodes.elementAt(i);
          if (!n.isVisible()) {
              continue;
          }
          nodeCount ++;
          double x = n.getXPosition();
          double y = n.getYPosition();
          // Starting from infinities lets min and max work even when node 0 is hidden.
          if (i == 0) { //initialize
              oldxmax = x;
              oldxmin = x;
              oldymax = y;
              oldymin = y;
          } else {
              oldxmin = Math.min(x, oldxmin);
              oldxmax = Math.max(x, oldxmax);
              oldymin = Math.min(y, oldymin);
              oldymax = Math.max(y, oldymax);
          }
      }
      oldxm = (oldxmin + oldxmax)/2.0; //center of the current layout
      oldym = (oldymin + oldymax)/2.0;
      oldxd = oldxmax - oldxmin;
      oldyd = oldymax - oldymin;

      double fac = 0.0; // half the size of the target range
	  int visCount = graphInfo.getVisibleNodeCount();

	  if (visCount == 1) {
		  fac = 0.01;
	  } else {
		  // fac grows with node count up to 0.8: 2 nodes give about 0.741, 4 or more give 0.8.
		  fac = 0.6 + .1*Math.min(2, Math.sqrt(nodeCount));
	  }
	  double newxmin = -fac;
	  double newxmax = fac;
	  double newymin = -fac;
	  double newymax = fac;
	  newxm = (newxmin + newxmax)/2.0;
	  newym = (newymin + newymax)/2.0;
	  newxd = newxmax - newxmin;
	  newyd = newymax - newymin;
	  return true;
  }

  /**
   * Shifts and scales the visible nodes into the target range
   * computed by calculateCentroid().
   */
  private void applyTransf(){
      double xshift = newxm - oldxm;
      double yshift = newym - oldym;
      int totalNNodes = graphInfo.getNumberNodes();
	  int visCount = graphInfo.getVisibleNodeCount();

	  double xexp, yexp;
	  if (visCount == 1) {
		  // Adding 1 keeps a single node's zero spread from being divided by.
		  xexp = newxd / (oldxd+1);
		  yexp = newyd / (oldyd+1);
	  } else {
		  xexp = newxd / oldxd;
		  yexp = newyd / oldyd;
	  }
	  // The smaller ratio keeps the aspect ratio: 400 by 200 with fac 0.8 gives 0.004, so the
	  // layout becomes 1.6 by 0.8.
	  double expand = Math.min (xexp, yexp);
      for (int i=0; i < totalNNodes; ++i) {
          NLDNode n = (NLDNode) model.nodes.elementAt(i);
          if (!n.isVisible()) {
              continue;
          }
          double x = n.getXPosition() + xshift;
          double y = n.getYPosition() + yshift;

		  x = newxm + (x - newxm) * expand;
		  y = newym + (y - newym) * expand;

          n.setCurXPosition(x);
          n.setCurYPosition(y);
      }
  }
  
  /**
   * Returns a random point in the plane.
   * @param spaceBounds The coordinates are returned in the range
   * of [0:spaceBounds)x[0:spaceBounds).
   * @return A random point in the plane
   */
  private Point getRandomPoint(double spaceBounds) {
     double x = pointRandom.nextDouble() * spaceBounds;
     double y = pointRandom.nextDouble() * spaceBounds;
     return new Point(x, y);
  }
}
