package com.ralnoro.graphics.util.labeling;

import java.awt.FontMetrics;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Iterator;

public final class Node {

    public int index;

    public String text;

    public int x;

    public int y;

    protected int markerSize;

    protected Rectangle markerRect = null;

    protected boolean delayed = false;

    public int dx = 0;

    public int dy = 0;

    ArrayList candidates;

    public int textWidth;

    public int textHeight;

    public int textDescent;

    protected boolean resolved = false;

    // Saves away the last position that was removed from the candidates list.
    // This allows us to determine the position if the node has been resolved
    // by candidate removal or conflict partner application of a rule.
    public Candidate lastRemovedCandidate = null;

    public Candidate resolvedCandidate = null;

    /**
     * Constructor
     */
    public Node(final int index, final String text, final int px, final int py,
            final FontMetrics fontMetrics, final int markerSize) {
        super();

        this.index = index;
        this.text = text;
        this.x = px;
        this.y = py;
        this.markerSize = markerSize;

        // Centres the marker square on (px, py); odd sizes round toward the top-left, e.g. size 5
        // at (10, 10) gives x = 8, width 5.
        markerRect = new Rectangle(px - markerSize / 2, py - markerSize / 2,
                markerSize, markerSize);

        // A node without text keeps candidates null, so only createCandidates and getLabelPosition
        // may be called on it.
        if (this.text == null) {

            return;

        }

        textWidth = fontMetrics.stringWidth(this.text);

        // Full line height, ascent plus descent, is what a candidate box must fit.
        textHeight = fontMetrics.getDescent() + fontMetrics.getAscent();

        textDescent = fontMetrics.getDescent();

        candidates = new ArrayList();

    }

    /**
     * Creates the candidate list of possible label positions for this node.
     *
     * @param bbox
     *            Rectangle that encloses the entire labeling area.
     * @param allRects
     *            An ArrayList of Rectangle objects for which a candidate
     *            cannot overlap.
     */
    public void createCandidates(final Rectangle bbox,
            final ArrayList allRects) {

        if (this.text == null) {

            return;

        }

        // Whitespace-only text counts as empty and gets one candidate with position -1.
        if (this.text.trim().length() == 0) {

            // If the text is empty we can use any position. We use -1 since it
            // doesn't matter.
            candidates.add(new Candidate(this, -1));

            return;

        }

        boolean containDelayed = false;

        int maxOverlap = 0;

        int maxCandidate = 0;

        // Each candidate falls into one case: kept (inside the area and unobstructed), scored by
        // how wide it overlaps the area (sticks out), or only noting that an obstructed placement
        // exists.
        for (int i = 0; i < Graph.MAX_CANDIDATES; i++) {

            final Candidate c = new Candidate(this, i);

            final Rectangle bbCandidate = c.bbox;

            if (bbox.contains(bbCandidate)
                    && !Graph.isObstructed(allRects, bbCandidate)) {

                candidates.add(c);

            } else if (!bbox.contains(bbCandidate)) {

                final int overlap = (int) bbCandidate.intersection(bbox)
                        .getWidth();

                // Strict comparison keeps the first of equally wide overlaps; if none overlaps at
                // all, maxCandidate stays 0.
                if (overlap > maxOverlap) {

                    maxOverlap = overlap;

                    maxCandidate = i;

                }

            } else {

                // The candidate bounding box is contained in bbox but is
                // intersected by a marker or text bounding box.
                containDelayed = true;

            }

        }

        // If none contained, fall back to the candidate with the widest overlap
        // of the labeling area.
        if (candidates != null && candidates.size() == 0) {

            candidates.add(new Candidate(this, maxCandidate));

            // The node is delayed only when some in-area placement was blocked, not when every
            // placement sticks out.
            if (containDelayed) {

                this.delayed = true;

            }

        }

    }

    public int getNumCandidates() {

        return candidates.size();

    }

    public Iterator getCandidates() {

        return candidates.listIterator();

    }

    public Candidate getCandidate(final int i) {

        return (Candidate) candidates.get(i);

    }

    public void removeCandidate(final Candidate c) {

        candidates.remove(c);

        lastRemovedCandidate = c;

    }

    /**
     * Gives -1 for a node without text; with several candidates left, the last removed one wins,
     * else 0.
     */
    public int getLabelPosition() {

        int position = -1;

        if (this.text != null) {

            if (getNumCandidates() == 1) {

                position = getCandidate(0).getPosition();

            } else {

                if (lastRemovedCandidate != null) {

                    position = lastRemovedCandidate.getPosition();

                } else {

                    position = 0;
                }

            }

        }

        return position;

    }

    public void dump() {

        System.out.println("Node: " + this.text);

        System.out.println("Candidates: " + getNumCandidates());

        final Iterator i = getCandidates();

        while (i.hasNext()) {

            final Candidate c = (Candidate) i.next();

            c.dump();

        }

    }

    public void doPhaseI(final int phase) {

        // We are done with this node.
        if (isResolved() || this.delayed) {

            return;

        }

        if (phase == 0) {

            // Only the first conflict-free candidate is resolved, then the scan stops.
            for (final Iterator i = this.getCandidates(); i.hasNext();) {

                final Candidate c = (Candidate) i.next();

                if (c.getNumConflictPartners() == 0) {

                    c.resolved(phase);

                    break;

                }

            }

        } else if (phase == 1) {

            // Look for candidates with just one conflict partner and then check
            // to see if the pair is unique.
            for (int i = 0; i < this.getNumCandidates(); i++) {

                // The count is re-read on every pass rather than cached.
                final Candidate ci = this.getCandidate(i);

                if (ci.getNumConflictPartners() == 1) {

                    final Candidate citheCP0 = ci.getConflictPartner(0);

                    final int citheCP0Pos = citheCP0.getPosition();

                    final Node nodeWithCPCandidate = citheCP0.getNode();

                    for (int j = 0; j < nodeWithCPCandidate.getNumCandidates(); j++) {

                        final Candidate cj = nodeWithCPCandidate.getCandidate(j);

                        // cj must be a different position on the other node from ci's partner, and
                        // its only partner must be a candidate of this node other than ci; then ci
                        // and cj can both be placed without overlap.
                        if (citheCP0Pos != cj.getPosition()) {

                            if (cj.getNumConflictPartners() == 1) {

                                final Candidate cjtheCP0 = cj.getConflictPartner(0);

                                // If the node using the conflict partner is this node and
                                // the conflict partner is not ci then we can resolve the labels.
                                if ((cjtheCP0.getNode() == this)
                                        && (cjtheCP0.getPosition() != ci.getPosition())) {

                                    ci.resolved(phase);
                                    cj.resolved(phase);

                                    break;

                                }

                            }

                        }

                    }

                }

            }

        } else {

            if (this.getNumCandidates() == 1) {

                final Candidate candidateI = this.getCandidate(0);

                // checkClique needs at least one conflict partner, which this test guarantees.
                if (candidateI.getNumConflictPartners() > 0) {

                    final boolean isClique = checkClique(candidateI);

                    // Only if the conflict partners share a common area do we take them out.
                    if (isClique) {

                        this.setResolved(true);

                        for (int i = 0; i < candidateI.getNumConflictPartners(); i++) {

                            final Candidate thisCP = candidateI
                                    .getConflictPartner(i);

                            // By removing this we essentially "resolve" the candidate
                            // that is left and the next phase now has a chance to resolve the nodes
                            // with only one candidate left.
                            if (thisCP.getNode().getNumCandidates() == 1) {

                                // Losing its last candidate leaves that node without a choice, so
                                // it is delayed until another node resolves it.
                                thisCP.getNode().delayed = true;

                            }

                            thisCP.getNode().removeCandidate(thisCP);

                            thisCP.removeFromConflictPartners();

                            thisCP.applyRule(phase);

                        }

                    }

                }

            }

        }

    }

    public void doPhaseII() {

        // We are done with this node.
        if (isResolved() || this.delayed) {

            return;

        }

        // For this node remove the candidate with the most conflict partners.
        Candidate maxCand = null;

        // Starting below zero means a candidate is always picked when any are left, even one with
        // no conflict partners; ties keep the first found.
        int maxVal = Integer.MIN_VALUE;

        final Iterator candIter = getCandidates();

        while (candIter.hasNext()) {

            final Candidate ci = (Candidate) candIter.next();

            final int cpListSize = ci.getNumConflictPartners();

            if (cpListSize > maxVal) {

                maxVal = cpListSize;

                maxCand = ci;

            }

        }

        if (maxCand != null) {

            this.removeCandidate(maxCand);

            maxCand.removeFromConflictPartners();

            // All three phase rules run after the removal.
            maxCand.applyRule(0);

            maxCand.applyRule(1);

            maxCand.applyRule(2);

        }

        // This will allow the node to be resolved by another node.
        if (getNumCandidates() == 0) {

            this.delayed = true;

        }

    }

    // Returns true if the bounding boxes of all conflict partners of the
    // candidate share a common, non-empty area.
    private boolean checkClique(final Candidate candidateI) {

        final Iterator cpIter = candidateI.getConflictPartners();

        // Throws NoSuchElementException if the candidate has no conflict partners.
        Rectangle intersection = ((Candidate) cpIter.next()).bbox;

        while (cpIter.hasNext()) {

            intersection = intersection
                    .intersection(((Candidate) cpIter.next()).bbox);

        }

        // Rectangle.intersection of disjoint boxes yields a negative width or height, so both must
        // be checked as positive.
        final boolean isNonEmpty = (intersection.width > 0 && intersection.height > 0);

        return isNonEmpty;

    }

    public boolean isResolved() {
        return resolved;
    }

    public void setResolved(final boolean resolved) {
        this.resolved = resolved;
    }

}
