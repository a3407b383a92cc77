package ej.microui.display;

import java.security.Permission;

/**
 * Implements Font access permission.
 * <p>
 * Checked before loading the fonts listed in the font properties.
 */
public class FontPermission extends Permission {

	/**
	 * Creates a permission to access all the system fonts.
	 */
	public FontPermission() {
		super(null);
	}

	@Override
	public boolean equals(Object obj) {
		return obj == this;
	}

	@Override
	public String getActions() {
		return null;
	}

	@Override
	public int hashCode() {
		return System.identityHashCode(this);
	}

	@Override
	public boolean implies(Permission permission) {
		// Equality is identity, so a FontPermission implies only itself, never another
		// FontPermission instance.
		return equals(permission);
	}
}
