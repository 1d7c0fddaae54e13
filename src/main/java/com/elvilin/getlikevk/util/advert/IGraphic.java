/*
 * Contract for loading a chart series before it is drawn.
 */
package com.elvilin.getlikevk.util.advert;

public interface IGraphic {
    void getData();
}
