package app.file;

import app.glide.resource.SimpleResource;

import java.io.File;

/**
 * Resource holding a File, built by FileLoaderFactory.decode.
 */
public class FileDataFetcher extends SimpleResource<File> {
    public FileDataFetcher(File file) {
        super(file);
    }
}
