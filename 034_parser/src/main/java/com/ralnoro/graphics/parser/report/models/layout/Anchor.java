package com.ralnoro.graphics.parser.report.models.layout;

/**
 * Layout element holding an anchor's dimension, target, target dimension and offset as plain
 * strings. Nothing is parsed or checked here, so any value, including null, is stored as given.
 */
public class Anchor
    extends LayoutElement
{

    /**
     * @return Returns the dimension.
     */
    public String getDimension()
    {
        return _dimension;
    }

    /**
     * @param dimension
     *            The dimension to set.
     */
    public void setDimension(String dimension)
    {
        _dimension = dimension;
    }

    /**
     * @return Returns the target.
     */
    public String getTarget()
    {
        return _target;
    }

    /**
     * @param target
     *            The target to set.
     */
    public void setTarget(String target)
    {
        _target = target;
    }

    /**
     * @return Returns the targetDimension.
     */
    public String getTargetDimension()
    {
        return _targetDimension;
    }

    /**
     * @param targetDimension
     *            The targetDimension to set.
     */
    public void setTargetDimension(String targetDimension)
    {
        _targetDimension = targetDimension;
    }

    /**
     * @return Returns the offset.
     */
    public String getOffset()
    {
        return _offset;
    }

    /**
     * @param offset
     *            The offset to set.
     */
    public void setOffset(String offset)
    {
        _offset = offset;
    }

    private String _dimension;

    private String _target;

    private String _targetDimension;

    private String _offset;
}
