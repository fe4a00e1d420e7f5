package com.ralnoro.graphics.applets.statgraph.sgchart.labeling;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Stack;

/**
 * This class represents possible label position.
 *
 */
public final class Candidate {

    int position;
    Node node;
    ArrayList conflictPartners;
    Rectangle bbox;
    /**
     * Scratch stack reused by resolved and cleared on each call.
     */
    Stack otherCandidates = new Stack();

    public Candidate(Node n, int p) {
        node = n;
        position = p;
        conflictPartners = new ArrayList();
        calcBBox();
    }

    public Node getNode() {
        return node;
    }

    public int getPosition() {
        return position;
    }

    public void removeConflictPartner(Candidate c) {
        conflictPartners.remove(c);
    }

    public void addConflictPartner(Candidate c) {
        conflictPartners.add(c);
    }

    public int getNumConflictPartners() {
        return conflictPartners.size();
    }

    public Iterator getConflictPartners() {
        return conflictPartners.listIterator();
    }

    public Candidate getConflictPartner(int i) {
        return (Candidate) conflictPartners.get(i);
    }

    public Rectangle getBBox() {
        return bbox;
    }

    /**
     * Position -1 covers just the marker, and 0 to 3 are the corners (top-right, top-left,
     * bottom-right and bottom-left, with y growing downward). Then 4 is right, 5 above, 6 left and
     * 7 below. Any other value leaves bbox unchanged, so it stays null after construction.
     */
    public void calcBBox() {
        if (node.preciseBBox) {
            calcPreciseBBox();
            return;
        }

        int nx = node.x + node.dx;
        int ny = node.y + node.dy;
        int nw = node.textWidth;
        int nh = node.textHeight;
        // Integer half, so a marker size of 7 gives 3.
        int hms = node.markerSize / 2;

        switch (position) {
        case -1:
            bbox = new Rectangle(nx - hms, ny - hms, 2 * hms, 2 * hms);
            break;
        // For example, anchor (100,50), text 40x10 and marker 6 give box (100,40,43,10), widened
        // by the half marker instead of shifted.
        case 0:
            bbox = new Rectangle(nx, ny - nh, nw + hms, nh);
            break;
        case 1:
            bbox = new Rectangle(nx - nw - hms, ny - nh, nw + hms, nh);
            break;
        case 2:
            bbox = new Rectangle(nx, ny, nw + hms, nh);
            break;
        case 3:
            bbox = new Rectangle(nx - nw - hms, ny, nw + hms, nh);
            break;
        case 4:
            bbox = new Rectangle(nx, ny - nh / 2, nw + hms, nh);
            break;
        case 5:
            bbox = new Rectangle(nx - nw / 2, ny - nh - hms, nw, nh + hms);
            break;
        case 6:
            bbox = new Rectangle(nx - nw - hms, ny - nh / 2, nw + hms, nh);
            break;
        case 7:
            bbox = new Rectangle(nx - nw / 2, ny, nw, nh + hms);
            break;
        }
    }

    /**
     * Here the box keeps the text size and is moved hms away from the anchor instead of widened.
     * Sides 4 and 6 always, and corners only when diagonalOffset is set, are pushed a further
     * quarter of the font height outward, rounded up.
     */
    private void calcPreciseBBox() {
        int nx = node.x + node.dx;
        int ny = node.y + node.dy;
        int nw = node.textWidth;
        int nh = node.textHeight;
        int hms = node.markerSize / 2;
        int hOffset = (int) Math.ceil(0.25 * node.fm.getHeight());

        switch (position) {
        case -1:
            bbox = new Rectangle(nx - hms, ny - hms, 2 * hms, 2 * hms);
            break;
        case 0:
            if (node.diagonalOffset) {
                bbox = new Rectangle(nx + hms + hOffset, ny - nh - hms, nw, nh);
            } else {
                // The same example as in calcBBox gives (103,37,40,10).
                bbox = new Rectangle(nx + hms, ny - nh - hms, nw, nh);
            }
            break;
        case 1:
            if (node.diagonalOffset) {
                bbox = new Rectangle(nx - nw - hms - hOffset, ny - nh - hms, nw, nh);
            } else {
                bbox = new Rectangle(nx - nw - hms, ny - nh - hms, nw, nh);
            }
            break;
        case 2:
            if (node.diagonalOffset) {
                bbox = new Rectangle(nx + hms + hOffset, ny + hms, nw, nh);
            } else {
                bbox = new Rectangle(nx + hms, ny + hms, nw, nh);
            }
            break;
        case 3:
            if (node.diagonalOffset) {
                bbox = new Rectangle(nx - nw - hms - hOffset, ny + hms, nw, nh);
            } else {
                bbox = new Rectangle(nx - nw - hms, ny + hms, nw, nh);
            }
            break;
        case 4:
            bbox = new Rectangle(nx + hms + hOffset, ny - nh / 2, nw, nh);
            break;
        case 5:
            bbox = new Rectangle(nx - nw / 2, ny - nh - hms, nw, nh);
            break;
        case 6:
            bbox = new Rectangle(nx - nw - hms - hOffset, ny - nh / 2, nw, nh);
            break;
        case 7:
            bbox = new Rectangle(nx - nw / 2, ny + hms, nw, nh);
            break;
        }

    }

    public void resolved(int rule) {
        node.setResolved(true);
        // if it is resolved and there are no further conflicts
        // then the node can stop.
        if (node.getNumCandidates() == 1) {
            return;
        }

        // prepare for iterator-trouble
        otherCandidates.removeAllElements();
        Iterator i = node.getCandidates();
        while (i.hasNext()) {
            Candidate c = (Candidate) i.next();
            if (c != this) {
                otherCandidates.push(c);
            }
        }
        // remove other candidates and delete resulting conflicts
        while (!otherCandidates.empty()) {
            Candidate c = (Candidate) otherCandidates.pop();
            node.removeCandidate(c);
            // This unlinks c from its partners' lists but leaves c's own list intact, so the loop
            // below still visits every former partner.
            c.removeFromConflictPartners();
            Iterator j = c.getConflictPartners();
            while (j.hasNext()) {
                ((Candidate) j.next()).getNode().doPhaseI(rule);
            }
        }
    } // resolved

    public void removeFromConflictPartners() {
        Iterator i = getConflictPartners();
        while (i.hasNext()) {
            Candidate c = (Candidate) i.next();
            c.removeConflictPartner(this);
        }
    }

    public void applyRule(int rule) {
        if (node.isResolved()) {
            return;
        }
        node.doPhaseI(rule);
        Iterator i = getConflictPartners();
        while (i.hasNext()) {
            Candidate c = (Candidate) i.next();
            c.getNode().doPhaseI(rule);
        }
    } // applyRule

    /**
     * Prints to standard output with a four-space indent.
     */
    public void dump() {
        System.out.println("    " + "Position: " + position);
        System.out.println("    " + "Partners: " + getNumConflictPartners());
    }

} // Class Candidate
