/*
 * Lets a container collapse either query panel through one hide call.
 */
package com.zenrivia.zhuhaihaoxing.xxcx.widget;

public interface IQueryView {

    void hide();
}
