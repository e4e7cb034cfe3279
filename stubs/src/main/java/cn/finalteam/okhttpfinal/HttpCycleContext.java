/*
 * Stand-in for okhttpfinal's HttpCycleContext (cn.finalteam.okhttpfinal, which is not served):
 * the screen that owns a request, known by its task key.
 */
package cn.finalteam.okhttpfinal;

public interface HttpCycleContext {
    /** The caller's task key. */
    String getHttpTaskKey();
}
