/*
 * Sorts indexArray[start..end] by the list values its entries point to, keeping equal values in
 * ascending index order. heapSort builds a max-heap with heapify, then swaps the root to the end
 * of the shrinking heap. It then calls stabalizeIndexList to place that entry among the equal
 * values already sorted. compare sets the order: 1 is ascending and -1 descending; the array is
 * sorted in place and returned.
 */
package com.ralnoro.graphics.silk.data;

import com.ralnoro.graphics.util.DynamicIntArray;
import com.ralnoro.graphics.util.StringCompare;

import java.util.List;

public class StableHeapSort
{
   public static int[] heapSort(List alist, int[] indexArray, int order, int start, int end) 
   { 
	   if (alist ==null) return null;

       int n = end-start+1;

       // Builds the heap from the last parent down to start; for start 0 and n 5 this visits
       // positions 1 then 0.
       for (int i = (start + n / 2) - 1; i >= start; i--)
           heapify (alist, indexArray, order, i, start, n);

       Object last = null;
       DynamicIntArray groupIndicies = new DynamicIntArray();
       for (int i = n; i >= 1; i--)
       {
           swap (indexArray, start+i - 1, start);

           n--;

           // the element just moved out of the heap sits at start+n
           stabalizeIndexList(alist, indexArray, order, start+n, end);

           Object val = alist.get(indexArray[start+i-1]);
           
           if (StableHeapSort.compare(last, val,order)!=0)
           {
               groupIndicies.add(start+i - 1);
               last = val;
           }          
           
           StableHeapSort.heapify(alist, indexArray, order, start, start, n);
      }
		
      return indexArray;
   }
  

   private static void heapify (List alist, int[] indexArray, int order, int j, int start, int n)
   {
       int i = -999;

       int c = start+2*(j-start)+1;
       // The children of j are at start+2(j-start)+1 and the slot after it; i becomes whichever of
       // j and those children is largest within the first n slots.
       if (c < start+n && compare(alist.get(indexArray[c]), alist.get(indexArray[j]), order)>0) i = c; else i = j;

       if (c + 1 < start+ n && compare(alist.get(indexArray[c + 1]), alist.get(indexArray[i]), order)>0) i = c + 1;

       if (i != j)
       {
           swap (indexArray, j, i);

           heapify (alist, indexArray, order, i, start, n);
       }
   }
   public int getSortedIndex(int[] miniIndices, int index )
   {
	   if (miniIndices == null)
		   return index;
	   if (index <0 || index >= miniIndices.length)
		   return index;
	   return miniIndices[index];
   }
   private static int compare(Object val, Object val2, int order)
   {
	   // A single null, or a number against a non-number, gives -999 whatever the order, which
	   // callers never see as greater or equal.
	   if (val == null && val2 == null)
		   return 0;
	   else if (val == null || val2 == null)
		   return -999;
	   if (val instanceof Number)
	   {
		   if (!(val2 instanceof Number))
			   return -999; 
		   double dVal=((Number)val).doubleValue();
		   double d2Val=((Number)val2).doubleValue();
		   // NaN ranks below every other number when order is 1, and above it otherwise.
		   if(Double.isNaN(dVal) && Double.isNaN(d2Val))
			   return 0;
		   else if(Double.isNaN(dVal))
			   return (order==1)?-1:1;
		   else if(Double.isNaN(d2Val))
			   return (order==1)?1:-1;
		   else if(dVal < d2Val) 
			   return (order==1)?-1:1;
		   else if(d2Val < dVal) 
			   return (order==1)?1:-1;
		   return 0;//equal
	   }
	   else
	   {
		   String sVal = val.toString();
		   String s2Val = val2.toString();
		   int rc = StringCompare.compareTo(sVal, s2Val);
		   if (order == -1)
			   rc = -rc;
		   return rc;
	   }
   }
   private static void stabalizeIndexList(List values, int indexArray[], int order, int pos, int endIndex)
   {
	   if (pos >= indexArray.length || pos>endIndex) return;
	   int swapPos = pos;
	   Object current = values.get(indexArray[pos]);
	   for (int i=pos+1;i<=endIndex;i++)
	   {
		   Object test = values.get(indexArray[i]);
		   if (compare(current, test, order) != 0) break;
		   // Only a later entry with a smaller original index is swapped, so the placed entry
		   // moves right until its equal run is in index order; entries 7 then 2 with equal values
		   // become 2, 7.
		   if (indexArray[i] < indexArray[swapPos])
		   {
			   swap(indexArray, swapPos, i);
			   swapPos = i;
		   }
		   else
		   {
			   break;
		   }
	   }
   }

   private static void swap (int[] arr, int a, int b)
   {

	   if (a < 0 || b<0 || a>=arr.length || b>=arr.length) return;
	   int tmp; 
	   if (a == b)
	   		return;
       tmp = arr[a]; 
       arr[a] = arr[b];
       arr[b] = tmp;
   }

   
}
