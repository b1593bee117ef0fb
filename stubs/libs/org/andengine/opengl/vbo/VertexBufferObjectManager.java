// Stand-in for AndEngine's VertexBufferObjectManager (AndEngine is not served). Without GL there are no
// vertex buffers to manage; entities are only given it.
package org.andengine.opengl.vbo;

public class VertexBufferObjectManager {
}
