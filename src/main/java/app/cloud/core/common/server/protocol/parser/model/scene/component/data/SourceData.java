/*
 * Immutable value with all seven fields set at construction. The source string is the path the
 * loader fetches, and width and height give the component's size. For a sprite, ImageLoaderTest
 * uses an 8x6 sheet with 4x3 frames and a count of 4, and it expects four frames reported at 4x3.
 */
package app.cloud.core.common.server.protocol.parser.model.scene.component.data;

/**
 * Where a component's image comes from (its URL or path) and its sizes; the sprite sizes are one
 * frame's.
 */
public class SourceData {

    private final String source;
    private final int width;
    private final int height;
    /**
     * Image components in the tests leave all four sprite fields at 0.
     */
    private final int spriteWidth;
    private final int spriteHeight;
    private final int spriteCount;
    private final int firstIndex;

    public SourceData(String source, int width, int height, int spriteWidth, int spriteHeight, int spriteCount, int firstIndex){
        this.source = source;
        this.width = width;
        this.height = height;
        this.spriteWidth = spriteWidth;
        this.spriteHeight = spriteHeight;
        this.spriteCount = spriteCount;
        this.firstIndex = firstIndex;
    }

    public String getSource(){
        return source;
    }

    public int getWidth(){
        return width;
    }

    public int getHeight(){
        return height;
    }

    public int getSpriteWidth(){
        return spriteWidth;
    }

    public int getSpriteHeight(){
        return spriteHeight;
    }

    public int getSpriteCount(){
        return spriteCount;
    }

    public int getFirstIndex(){
        return firstIndex;
    }
}
