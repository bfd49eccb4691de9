/*
 * Line segment between two points, drawn with the inherited paint; both points must be set before
 * draw is called, because draw reads their coordinates directly.
 */
package com.netease.mint.platform.view.mkloader.b;

import android.graphics.Canvas;
import android.graphics.PointF;

public class LinePainter extends BasePaint {

    private PointF start;
    private PointF end;

    public void setStart(PointF start) {
        this.start = start;
    }

    public void setEnd(PointF end) {
        this.end = end;
    }

    public PointF getStart() {
        return start;
    }

    public void draw(Canvas canvas) {
        canvas.drawLine(start.x, start.y, end.x, end.y, paint);
    }
}
