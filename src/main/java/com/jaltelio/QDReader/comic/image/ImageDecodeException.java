/*
 * Checked exception that ComicFileDecoder throws when no key decrypts a block.
 */
package com.jaltelio.QDReader.comic.image;

final class ImageDecodeException extends Exception {
    public ImageDecodeException(String message){
        super(message);

    }
}
