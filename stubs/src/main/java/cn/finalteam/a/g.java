/*
 * Stand-in for okhttpfinal's HttpCycleContext (cn.finalteam.okhttpfinal, which is not served), under the name
 * the app calls it: the screen that owns a request, known by its task key.
 */
package cn.finalteam.a;

public interface g {
    /** The caller's task key. */
    String a();
}
