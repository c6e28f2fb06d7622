package com.ixlenor.cd.xgmjonly;

/**
 * Runnable that opens the photo picker for photoId through ImageAgent.
 */
final class OpenPhotoTask implements Runnable {
    final int photoId;
    OpenPhotoTask(int photoId) {
        this.photoId = photoId;
    }

    @Override
    public void run() {
        ImageAgent.getInstance().openPhoto(photoId);
    }
}
