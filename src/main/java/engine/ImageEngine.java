package engine;

/**
 * The thumbnail loader the post editor hands to the picker (the picker loads its grid with Glide).
 */
public class ImageEngine implements com.zhihu.matisse.engine.ImageEngine {
}
