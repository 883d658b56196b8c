/*
 * Performs the screen read for a CapturePermissionCallback request. It tries ScreenCapture's pixel
 * formats in order until openReader accepts one, then delivers a bitmap, buffer or saved path
 * through the request's handler.
 */
package com.DRABEVAN.screenrecorder.screen.recording.media;

class CaptureTask implements Runnable {
    final com.DRABEVAN.screenrecorder.screen.recording.media.CapturePermissionCallback request;

    CaptureTask(com.DRABEVAN.screenrecorder.screen.recording.media.CapturePermissionCallback request) {
        this.request = request;
    }

    @Override
    public void run() {
        Object retValue = null;
        // formatIndex lives on the ScreenCapture and is not reset here, so a later capture starts
        // from the format that last worked. Once the index passes the last entry the loop is
        // skipped and null is delivered.
        while (request.owner.formatIndex < com.DRABEVAN.screenrecorder.screen.recording.media.ScreenCapture.supportedFormats.length) {
            try {
                request.owner.openReader(com.DRABEVAN.screenrecorder.screen.recording.media.ScreenCapture.supportedFormats[request.owner.formatIndex]);

                if (request.captureType == OutputType.BITMAP) {
                    retValue = request.owner.acquireBitmap();
                } else if (request.captureType == OutputType.BUFFER) {
                    retValue = request.owner.acquireBuffer();
                } else if (request.captureType == OutputType.FILE) {
                    retValue = request.owner.saveBitmap(request.filePath);
                }
                break;
            } catch (UnsupportedOperationException e) {
                // openReader turns format failures into UnsupportedOperationException, so only
                // those advance to the next format. Any other exception, including a rethrown
                // SecurityException, ends the loop with whatever result had been set.
                request.owner.formatIndex++;
            } catch (Exception e) {
                break;
            }
        }
        // Reached on every exit from the loop, so a non-null callback always gets an answer, which
        // is null on failure.
        ScreenCapture.notifyResult(request.handler, request.resultCallback, retValue);
    }
}
