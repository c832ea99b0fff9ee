/*
 * Loops forever on its own thread. While banner.autoPlaying is set, it posts the current index to
 * banner.handler and then calls advance, which moves the index on and sleeps five seconds.
 */
package com.evtenix.designerassist.common;

class AutoPlayTask implements Runnable {
    
    final Banner banner;
    
    AutoPlayTask (Banner banner) {
        this.banner = banner;
    }

    @Override
    public void run() {
        while (true) {
            if (banner.autoPlaying) {
                banner.handler.sendEmptyMessage(banner.currentIndex.get());
                banner.advance();
            }
        }
    
    }
}
