// Stand-in for Fast Android Networking's Priority: the priority of the request's worker thread; see README.
package com.androidnetworking.common;

public enum Priority {
    LOW(Thread.NORM_PRIORITY - 1), MEDIUM(Thread.NORM_PRIORITY), HIGH(Thread.NORM_PRIORITY + 1);

    final int threadPriority;

    Priority(int threadPriority) {
        this.threadPriority = threadPriority;
    }
}
