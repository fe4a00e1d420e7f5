package com.ralnoro.graphics.applets.statgraph.sgchart.labeling;

import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.Overlay;

import java.awt.FontMetrics;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * A labeled data point together with its candidate label positions.
 */
public final class Node
{
  /**
   * Only the marker rectangle is built when text is null; candidates and text metrics stay unset,
   * so candidate methods must not be called on such a node.
   */
  public Node( int index, String text, int x, int y, FontMetrics fm,
               int markerSize, boolean usePrecise )
  {
    this.index = index;
    this.text = text;
    this.x = x;
    this.y = y;
    this.fm = fm;
    this.markerSize = markerSize;

    // Centres the marker on (x, y) using integer halves. For example, x=10 and markerSize=7 give
    // left 7 and width 7, covering 7 to 13.
    markerRect = new Rectangle( x-(markerSize/2), y-(markerSize/2), markerSize,
                                markerSize );

    // without label text there is nothing else to set up
    if ( text == null ) return;

    this.preciseBBox = usePrecise;
    
    textWidth = Overlay.getTextWidth( fm, text );
    textHeight = Overlay.getTextHeight( fm, text, usePrecise );
    textDescent = fm.getDescent();
    candidates = new ArrayList();
  }

  
  /**
   * Clears placement state and text metrics but keeps index, text, position, font metrics and the
   * marker rectangle.
   */
  public void reset()
  {
    delayed = false;
    dx = 0;
    dy = 0;
    candidates = new ArrayList();
    textWidth = 0;
    textHeight = 0;
    textDescent = 0;
    resolved = false;
    lastRemovedCandidate = null;
    resolvedCandidate = null;
  }

  /**
   * Returns the "marker" for this data point
   */
  public Rectangle getMarkerRect()
  {
    return markerRect;
  }


  /**
   * Populate the Candidates for this Node. 
   * 
   * @param clipBounds   the bounding Rect of the graph axis. Candidates that lie
   *        outside this Rect will be rejected
   * @param obstacles    other markers, as a list of Rectangle objects, that any
   *        candidate will be tested for conflicts. Candidates that overlap these 
   *        markers will be rejected
   * @param candidateList the candidate positions to try, or null for all eight
   */
  public void createCandidates( Rectangle clipBounds, ArrayList obstacles,
                                int[] candidateList )
  {
    // do nothing if no text is provided
    if ( text == null ) return;

    // empty non-null strings get a single candidate with no offset
    if ( text.trim().length() == 0 )
    {
      // Position -1 marks the single candidate for blank text; getLabelPosition then reports -1
      // just as it does for null text.
      candidates.add( new Candidate( this, -1 ) );
      return;
    }

    // if no user specified position candidate list use all 8.
    if ( candidateList == null )
      candidateList = new int[] {0, 1, 2, 3, 4, 5, 6, 7};

    // Tracks the fallback used when every position is rejected. Only positions that stick out of
    // clipBounds compete. The winner is stored as a position value, not a list index. It stays 0
    // if none overlaps clipBounds by a positive width.
    int maxStringLength = 0;
    int maxStringCandidate = 0;
    boolean obstructed = false;

    // select candidates to be used for this node
    int i;
    for ( int j=0; j<candidateList.length; j++ )
    {
      i = candidateList[j];
      Candidate c = new Candidate( this, i );
      Rectangle r = c.bbox;

      // if a candidate is completely in the bounds of the data area
      // and does not collide with an obstacle, add it to the 
      // list of candidates
      if ( clipBounds.contains( r ) && !Graph.isObstructed( obstacles, r ) )
      {
        candidates.add( c );
      }

      // ok...we are going to reject this candidate
      else
      {
        // if only a part of the candidate falls within the axis bounds
        if ( !clipBounds.contains( r ) )
        {
          // compute to see if the area of intersection to be the max. Do this
          // for the width of the candidates object box when finding the max 
          // because candidates will be either horizontal or vertical so the 
          // lexicographic order of the candidates rectangle is always going 
          // to be the label width.
          int len = (int)r.intersection( clipBounds ).getWidth();
          if ( len > maxStringLength )
          {
            maxStringLength = len;
            maxStringCandidate = i;
          }
        }
        else
        {
          // At least one position fit the axis but hit an obstacle.
          obstructed = true;
        }
      }
    }
    // if all candidates are rejected, put the one with the widest 
    // intersection with the axis Rect as determined above into the
    // candidate list. This can then be resolved in the phase loop
    if ( candidates != null && candidates.size() == 0 )
    {
      candidates.add( new Candidate( this, maxStringCandidate ) );
      // A delayed node is skipped by doPhaseI and doPhaseII.
      if ( obstructed ) delayed = true;
    }
    
    // Stores the list actually used, so a null argument is kept as the expanded list of all eight
    // positions.
    this.candidateList = candidateList;
  }

  
  /**
   * Resolve the conflicts for an obstructed node by choosing the candidate
   * that overlaps the labels of resolved nodes the least. 
   * 
   * @param clipBounds   the bounding Rect of the graph axis. Candidates that lie
   *        outside this Rect will be rejected
   * @param nodes        a list of all nodes for this graph.
   */
  public void resolveObstructedCandidate( Rectangle clipBounds, ArrayList nodes )
  {
    // Tries every position up to MAX_CANDIDATES, whatever candidateList holds, and ignores
    // obstacles. Ties keep the lowest position because the comparison is strict. If no position
    // fits clipBounds, position 0 is used.
    int resolvedCan = 0;
    double minOverlappedArea = Double.MAX_VALUE;
    
    // loop over all candidate positions and choose the best one
    for ( int i=0; i<Graph.MAX_CANDIDATES; i++ )
    {
      Candidate can = new Candidate( this, i );
      can.calcBBox();
      Rectangle r = can.bbox;
      if ( clipBounds.contains( r ) )
      {
        double sum = 0d;
        for ( int j=0; j<nodes.size(); j++ ) 
        {
          Node n = (Node)nodes.get( j );
          if ( n == this || n.text == null ) continue;

          // only resolved neighbor nodes are considered
          if ( n.resolved )
          {
            Candidate can2;
            // Reads a neighbour's label the same way getLabelPosition does: its single candidate,
            // or else the last one removed.
            if ( n.getNumCandidates() == 1 )
              can2 = n.getCandidate( 0 );
            else
              can2 = n.lastRemovedCandidate;

            if ( can2 != null )
            {
              Rectangle bbox = can2.bbox;
              if ( bbox.intersects( r ) )
              {
                Rectangle ir = bbox.intersection( r );
                // Overlap is scored by area. For example, two labels overlapping 3 pixels wide and
                // 4 high add 12.
                sum += ir.getWidth() * ir.getHeight();
              }
            }
          }
        }
        if ( sum < minOverlappedArea )
        {
          minOverlappedArea = sum;
          resolvedCan = i;
        }
      }
    }
    // Replaces every remaining candidate with the chosen one and clears delayed, so later phases
    // treat this node as placed.
    candidates.clear();
    candidates.add( new Candidate( this, resolvedCan ) );
    this.delayed = false;
    resolved = true;
  }

  /**
   * Get the number of Candidates for this Node
   */
  public int getNumCandidates()
  {
    return candidates.size();
  }


  /**
   * Get the Candidates for this Node as an Iterator
   */
  public Iterator getCandidates()
  {
    return (Iterator)candidates.listIterator();
  }

  /**
   * Get the Candidate for this Node given an index
   */
  public Candidate getCandidate( int index )
  {
    return (Candidate)candidates.get( index );
  }

  /**
   * Given a Candidate, remove it from this Node
   */
  public void removeCandidate( Candidate c )
  {
    candidates.remove( c );
    // Remembered so getLabelPosition and neighbours can still find a label after candidates run
    // out.
    lastRemovedCandidate = c;
  }

  /**
   * Returns the chosen label position, or -1 if there is no text.
   */
  public int getLabelPosition()
  {
    // Order of fallbacks: the single remaining candidate, then the last removed one, then position
    // 0. -1 only for null text.
    int labelPosition = -1;
    
    // do nothing if no text is provided
    if ( text != null )
    {
      // candidate has been resolved
      if ( getNumCandidates() == 1 )
      {
        labelPosition = getCandidate( 0 ).getPosition();
      }
      
      // else candidates have been moved to processed list. Get last pulled 
      // candidate
      else if ( lastRemovedCandidate != null )
      {
        labelPosition = lastRemovedCandidate.getPosition();
      }
      
      // else earlier phases removed all candidates so return the default position.
      else 
      {
        labelPosition = 0;
      }
    }
    
    return labelPosition;
  }

  /**
   * Method that dumps the parent Node and all its Candidates to stdout for 
   * debugging purposes.
   */
  public void dump()
  {
    System.out.println( "Node: " + this.text );
    System.out.println( "Candidates: " + this.getNumCandidates() );
    Iterator i = this.getCandidates();
    while ( i.hasNext() )
    {
      ((Candidate)i.next()).dump();
    }
  }

  
  /**
   * Executes phase 1 of the multistage labeling algorithm. 
   * If this node (data point) is unresolved, it will check to see if it has any
   * conflict partners. If a lone candidate position is found add it.
   */
  public void doPhaseI( int rule )
  {
    if ( isResolved() || delayed ) return;
      
    // if Use conflict dist 0 rule, find any candidate free from conflicts and
    // add to position determined list.
    if ( rule == 0 )
    {
      Iterator i = getCandidates();
      while ( i.hasNext() )
      {
        Candidate c = (Candidate)i.next();
        if ( c.getNumConflictPartners() == 0 )
        {
          c.resolved( rule );
          return;
        }
      }
    }
    
    // check for conflict 1 rule (for each pair of nodes a and b, if b only 
    // conflicts with a and a only conflicts w/ b, determine their positions by
    // elimimating all other node/candidate combos
    else if ( rule == 1 )
    {
      // Pairs pi with a different candidate qj of the partner node q, where each conflicts only
      // with a candidate of the other node at another position; both are then placed together.
      for ( int i=0; i<getNumCandidates(); i++ )
      {
        Candidate pi = getCandidate( i );
        // we have candidate pi that has only one conflict partner
        if ( pi.getNumConflictPartners() == 1 )
        {
          Candidate qk = pi.getConflictPartner( 0 );
          int qkp = qk.getPosition();
          Node q = qk.getNode();
          for ( int j=0; j<q.getNumCandidates(); j++ )
          {
            Candidate qj = q.getCandidate( j );
            if ( qkp != qj.getPosition() )
            {
              if ( qj.getNumConflictPartners() == 1 )
              {
                Candidate c = qj.getConflictPartner( 0 );
                if ( c.getNode() == this )
                {
                  if ( c.getPosition() != pi.getPosition() )
                  {
                    pi.resolved( rule );
                    qj.resolved( rule );
                    break;
                  }
                }
              }
            }
          }
        }
      }
    }
    
    // use the RULE CLIQUE rule
    else
    {
      if ( this.getNumCandidates() == 1 )
      {
        Candidate c = this.getCandidate( 0 );

        // if all conflict partners form a clique
        if ( c.getNumConflictPartners() > 0 && checkClique( c ) )
        {
          // remove candidate and all conflict candidates
          this.setResolved( true );
          for ( int i=0; i<c.getNumConflictPartners(); i++ )
          {
            Candidate q = c.getConflictPartner( i );
            // Removing a node's last candidate would leave it empty, so that node is deferred
            // instead.
            if ( q.getNode().getNumCandidates() == 1 )
              q.getNode().delayed = true;
            q.getNode().removeCandidate( q );
            q.removeFromConflictPartners();
            // Re-runs the clique rule on the removed partner's own conflicts.
            q.applyRule( rule );
          }
        }
      }
    }
  }
  
  
  /**
   * Executes phase 2: removes the candidate with the most conflicts and
   * re-applies the phase 1 rules to its partners.
   */
  public void doPhaseII()
  {
    if ( isResolved() || delayed ) return;
    
    // Starting at Integer.MIN_VALUE ensures the first candidate is taken. On ties the earliest
    // candidate is kept.
    int maxConflicts = Integer.MIN_VALUE;
    Candidate cm = null;
    Iterator i = getCandidates();
    while ( i.hasNext() )
    {
      Candidate c = (Candidate)i.next();
      int nc = c.getNumConflictPartners();
      if ( nc > maxConflicts )
      {
        cm = c;
        maxConflicts = nc;
      }
    }
    if ( cm != null )
    {
      this.removeCandidate( cm );
      cm.removeFromConflictPartners();
      // Rules 0, 1 and 2 are re-applied in this order to the removed candidate.
      cm.applyRule( 0 );
      cm.applyRule( 1 );
      cm.applyRule( 2 );
    }
    // A node left with no candidates is deferred so the phases stop visiting it.
    if ( this.getNumCandidates() == 0 ) this.delayed = true;
    return;
  }

  
  /**
   * If all conflicts for the input Candidate c are all in one clique then the 
   * nodes may be resolved by choosing a label candidate for each node's clique.
   * This is necessary in order NOT to throw out many candidates that are 
   * valid.
   * 
   */
  private boolean checkClique( Candidate c )
  {
    // Precondition: c has at least one conflict partner. The partners form a clique when all their
    // boxes share a region of positive area. For example, boxes spanning x 0 to 10, 5 to 15 and 8
    // to 20 at equal heights share x 8 to 10.
    Iterator i = c.getConflictPartners();
    Candidate cp = (Candidate)i.next();
    Rectangle intersect = cp.bbox;

    while ( i.hasNext() )
    {
      cp = (Candidate)i.next();
      intersect = intersect.intersection( cp.bbox );
    }
    
    return ((intersect.width > 0) && (intersect.height > 0)) ? true : false;
  }
  
  
  public boolean isResolved() 
  {
    // With diagonalOffset set, a node counts as resolved once one candidate remains, even if
    // resolved is false.
    if ( diagonalOffset && getNumCandidates() == 1 ) return true;
    return resolved;
  }

  
  public void setResolved( boolean b ) 
  {
    resolved = b;
  }
  
  
  ArrayList candidates;
  public int x;
  public int y;
  public String text;
  public int index;
  public int dx = 0;
  public int dy = 0;

  int textWidth;
  int textHeight;
  int textDescent;
  
  protected int markerSize;
  
  protected Rectangle markerRect = null;
  protected boolean preciseBBox = false;
  protected boolean resolved = false;
  
  // set when the placement of this node is deferred
  protected boolean delayed = false;
  
  public FontMetrics fm;
  
  public Candidate lastRemovedCandidate = null;
  public Candidate resolvedCandidate = null;
  
  public int[] candidateList = null;

  public boolean diagonalOffset = false;

}
