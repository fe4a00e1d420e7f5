package com.ralnoro.util.transforms;

public class SASJustToHorizontalOrientationTransform implements TransformInterface {
    //
    // Class *************************************************************************************
    //

    static final long serialVersionUID = 3829007207843591758L;
    public static final SASJustToHorizontalOrientationTransform defaultInstance = new SASJustToHorizontalOrientationTransform();

    //
    // TransformInterface implementation *************************************************************************************
    //

    /**
     * Transforms a Character object representing SAS' justify setting
     * into a equivalent Integer object for this API.
     * 
     * @param input
     *      A Character equal to 'C', 'L', or 'R'.
     * @return
     *      a transformed Integer:<ul>
     *      <li>if input equal 'C', then:  256</li>
     *      <li>if input equal 'L', then:  1</li>
     *      <li>if input equal 'R', then:  2</li>
     *      </ul>
     * @exception TransformException
     *      Thrown if cannot transform input Object into an expected Integer value.
     */
    public Object transform(Object input) throws TransformException 
    {
        // Only upper-case 'C', 'L' and 'R' are accepted; lower-case letters, other characters,
        // null and non-Character input all throw TransformException.
        if(input instanceof Character) 
        {
           if(((Character) input).charValue() == 'C') 
           {
              return new Integer(256);
           }
           if(((Character) input).charValue() == 'L') 
           {
              return new Integer(1);
           }
           if(((Character) input).charValue() == 'R') 
           {
              return new Integer(2);
           }
        }

        throw new TransformException();
    }
}
