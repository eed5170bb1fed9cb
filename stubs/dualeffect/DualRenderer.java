// Stand-in for the two-input GL renderer: no GL context, only the state the processors use.
package dualeffect;

import effect.Renderer;

/**
 * A renderer stand-in with a primary and a secondary input texture.
 */
public class DualRenderer extends Renderer {
    public int primaryTextureId;
    public int secondaryTextureId;
}
