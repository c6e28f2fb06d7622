package com.ixlenor.cd.xgmjonly;

/**
 * Runnable that opens the photo picker for the seat through ImageAgent.
 */
final class OpenPhotoTask implements Runnable {
    final int seatIndex;
    OpenPhotoTask(int seatIndex) {
        this.seatIndex = seatIndex;
    }

    @Override
    public void run() {
        ImageAgent.getInstance().openPhoto(seatIndex);
    }
}
