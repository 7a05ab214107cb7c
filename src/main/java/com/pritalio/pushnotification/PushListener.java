/*
 * Declares callbacks for receiving a pair of image URLs and a close event.
 */
package com.pritalio.pushnotification;

public interface PushListener {

    void onImageUrls(String url1, String url2);

    void onClose();

}
