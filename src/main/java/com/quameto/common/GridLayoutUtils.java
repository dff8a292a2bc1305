/*
 * Places views made by a caller-supplied factory in a FrameLayout by giving each one an absolute
 * top-left margin, filling cells row by row. The wrapper methods work out the cell size or grid
 * shape, some from the layout's current width, before calling layoutGrid.
 */
package com.quameto.common;

import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class GridLayoutUtils {

    public interface ViewFactory<T extends View>{
        T createView(int index);
    }

    /**
     * Cell (row, column) gets left margin gap + column × (itemWidth + gap) and top margin gap +
     * row × (itemHeight + gap), so with itemWidth 100 and gap 10, column 2 sits at 230. Cells at
     * index count or beyond are skipped, and views come back in creation order.
     */
    public static <T extends View> List<T> layoutGrid(final int count, int itemWidth, int itemHeight, int columnCount,int rowCount,
                                                       int gap,
                                           FrameLayout layout, ViewFactory<T> viewFactory) {
        List<T> list = new ArrayList<>();

        for (int row = 0; row < rowCount; ++row) {
            for (int column = 0; column < columnCount; ++column) {
                if (row * columnCount + column < count) {
                    int index = row * columnCount + column;
                    T view = viewFactory.createView(index);
                    FrameLayout.LayoutParams itemLayoutParams = new FrameLayout.LayoutParams(itemWidth, itemHeight);
                    itemLayoutParams.setMargins(column * itemWidth + column * gap + gap, row * itemHeight + row * gap + gap, 0, 0);
                    list.add(view);
                    layout.addView(view, itemLayoutParams);
                }
            }
        }
        return list;
    }

    public static <T extends View> List<T> layoutGridByWidthRatio(final int count,int rowCount,int gap,float ratio,FrameLayout layout, ViewFactory<T> viewFactory) {
        // rowCount acts as the column count here. The layout must already be laid out, since
        // getWidth() is 0 before that. Width 430, rowCount 4 and gap 10 give (430 − 50) / 4 = 95,
        // and 10 items take 3 rows.
        int itemWidth=(layout.getWidth()-(rowCount+1)*gap)/rowCount;
        return layoutGrid(count,itemWidth,(int)(itemWidth/ratio),rowCount,count/rowCount+(count%rowCount>0?1:0),gap,layout,viewFactory);
    }

    public static <T extends View> List<T> layoutGridByColumnGap(final int count,int itemWidth,int itemHeight,int rowCount,int gap,FrameLayout layout, ViewFactory<T> viewFactory) {
        // The number of columns that fit: width 430, item 100 and gap 10 give 420 / 110 = 3.
        int columnCount = (layout.getWidth()-gap)/(itemWidth+gap);
        return layoutGrid(count,itemWidth,itemHeight,columnCount,rowCount,gap,layout,viewFactory);
    }

    public static <T extends View> List<T> layoutGridByGap(final int count,int itemWidth,int itemHeight,int gap,FrameLayout layout, ViewFactory<T> viewFactory) {
        // Floors at 1, so a narrow or unmeasured layout still gets one column, and count /
        // rowCount never divides by zero.
        int rowCount = Math.max(1, (layout.getWidth()-gap)/(itemWidth+gap));
        return layoutGrid(count,itemWidth,itemHeight,rowCount,count/rowCount+(count%rowCount>0?1:0),gap,layout,viewFactory);
    }

    public static <T extends View> List<T> layoutGridByRowRatio(final int count,int rowCount,int gap,int itemWidth,float rend,FrameLayout layout, ViewFactory<T> viewFactory) {
        // ceil(count / rowCount) goes into layoutGrid's row slot and rowCount into its column
        // slot, and rend is truncated to an int item height.
        int columnCount = count/rowCount+(count%rowCount>0?1:0);
        return layoutGrid(count,itemWidth,(int)rend,rowCount,columnCount,gap,layout,viewFactory);
    }
}
