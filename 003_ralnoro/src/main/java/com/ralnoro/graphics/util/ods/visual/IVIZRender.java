/*
 * Declares rendering settings: visibility, lighting, opacity, whether missing and non-missing
 * values are drawn, and a render mode exposed both as a string and as an int.
 */
package com.ralnoro.graphics.util.ods.visual;

public interface IVIZRender {

	public abstract boolean GetDrawMissing();

	public abstract boolean GetDrawNonMissing();

	public abstract double GetOpacityValue();

	public abstract String GetRenderMode();

	public abstract int GetRenderModeEnum();

	public abstract boolean GetUseOpacity();

	public abstract boolean GetVisible();

	public abstract boolean IsLighted();

	public abstract boolean IsOpaque();

	public abstract void SetDrawMissing(boolean draw);

	public abstract void SetDrawNonMissing(boolean draw);

	public abstract void SetLighted(boolean lighted);

	public abstract boolean SetOpacityValue(double value);

	/**
	 * Both mode setters return a boolean, unlike the void setters for the plain flags.
	 */
	public abstract boolean SetRenderMode(String mode);

	public abstract boolean SetRenderModeEnum(int mode);

	public abstract void SetUseOpacity(boolean use);

	public abstract void SetVisible(boolean state);

}
