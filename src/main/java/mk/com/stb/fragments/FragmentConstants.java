/*
 * Marker interface that adds no members of its own and only inherits the constants of
 * BlueFragmentConstants.
 */
package mk.com.stb.fragments;

import com.dalvitix.fragments.BlueFragmentConstants;

public interface FragmentConstants extends BlueFragmentConstants {

}
