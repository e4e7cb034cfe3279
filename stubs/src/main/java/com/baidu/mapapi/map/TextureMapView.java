// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.TextureMapView: a plain map view, no tiles
// and no network. Child 0 is the map surface: it draws the user's location, the markers (each its own
// image, centred on its position around the map status's centre, over the lines) and the info window, and handles touch: a tap
// goes to BaiduMap.tap (marker or map click), a drag pans the map, a double tap zooms in one level
// (both heard by the status-change listener). Child 1 is the logo, which the app removes.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;

public class TextureMapView extends ViewGroup {
    private final BaiduMap map;

    public TextureMapView(Context context) {
        this(context, null);
    }

    public TextureMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Surface surface = new Surface(context);
        map = new BaiduMap(surface);
        surface.map = map;
        addView(surface);
        TextView logo = new TextView(context);
        logo.setText("Baidu");
        logo.setTextColor(Color.GRAY);
        addView(logo);
    }

    public BaiduMap getMap() {
        return map;
    }

    /**
     * Does nothing in this stub, and neither does onPause below; the SDK's map view resumes and
     * pauses its map rendering in these calls, which the activity forwards from its own lifecycle.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    /**
     * Here it only calls map.clear(), and the view stays usable afterwards; the SDK's onDestroy
     * releases the map view itself.
     */
    public void onDestroy() {
        map.clear();
    }

    /** The stand-in has no zoom buttons: zooming is by double tap. */
    public void showZoomControls(boolean show) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof Surface) {
                child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            } else {
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof Surface) {
                child.layout(0, 0, r - l, b - t);
            } else {
                child.layout(8, b - t - 8 - child.getMeasuredHeight(), 8 + child.getMeasuredWidth(), b - t - 8);
            }
        }
    }

    static final class Surface extends View {
        BaiduMap map;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final float density = getResources().getDisplayMetrics().density;
        private final int touchSlop;
        private float downX, downY, lastX, lastY, lastTapX, lastTapY;
        private long lastTapTime = -1;
        private boolean dragging;

        Surface(Context context) {
            super(context);
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawColor(0xFFEDEAE2);
            Projection projection = map.getProjection();
            MyLocationData location = map.getLocationData();
            if (map.isMyLocationEnabled() && location != null) {
                double[] p = projection.toScreen(new LatLng(location.latitude, location.longitude));
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(0x332196F3);
                canvas.drawCircle((float) p[0], (float) p[1],
                        (float) Math.max(8 * density, location.accuracy * projection.pixelsPerMetre()), paint);
                paint.setColor(0xFF2196F3);
                canvas.drawCircle((float) p[0], (float) p[1], 5 * density, paint);
            }
            for (Overlay overlay : map.getOverlays()) {
                if (overlay instanceof Polyline && ((Polyline) overlay).getPoints() != null) {
                    Polyline line = (Polyline) overlay;
                    android.graphics.Path path = new android.graphics.Path();
                    for (LatLng point : line.getPoints()) {
                        double[] p = projection.toScreen(point);
                        if (path.isEmpty()) path.moveTo((float) p[0], (float) p[1]);
                        else path.lineTo((float) p[0], (float) p[1]);
                    }
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setColor(line.getColor());
                    paint.setStrokeWidth(line.getWidth());
                    canvas.drawPath(path, paint);
                    paint.setStrokeWidth(0);
                }
            }
            for (Marker marker : map.getMarkers()) {
                double[] p = projection.toScreen(marker.getPosition());
                Drawable image = image(marker.getIcon());
                if (image != null) {
                    int w = image.getIntrinsicWidth(), h = image.getIntrinsicHeight();
                    image.setBounds((int) p[0] - w / 2, (int) p[1] - h / 2, (int) p[0] + w - w / 2, (int) p[1] + h - h / 2);
                    image.draw(canvas);
                    continue;
                }
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(0xFFE53935);
                canvas.drawCircle((float) p[0], (float) p[1], 6 * density, paint);
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(Color.WHITE);
                canvas.drawCircle((float) p[0], (float) p[1], 6 * density, paint);
            }
            InfoWindow window = map.getInfoWindow();
            View view = window != null && window.getBitmapDescriptor() != null ? window.getBitmapDescriptor().getView() : null;
            if (view != null) {
                double[] p = projection.toScreen(window.getPosition());
                view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
                canvas.save();
                canvas.translate((float) p[0] - view.getWidth() / 2f,
                        (float) p[1] + window.getYOffset() - view.getHeight());
                view.draw(canvas);
                canvas.restore();
            }
        }

        /** The marker's own image: the bitmap or the drawable it was made from, else null (a dot). */
        private Drawable image(BitmapDescriptor icon) {
            if (icon == null) {
                return null;
            }
            if (icon.getBitmap() != null && !icon.getBitmap().isRecycled()) {
                return new BitmapDrawable(getResources(), icon.getBitmap());
            }
            return icon.getResourceId() != 0 ? getResources().getDrawable(icon.getResourceId()) : null;
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            float x = event.getX(), y = event.getY();
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = lastX = x;
                    downY = lastY = y;
                    dragging = false;
                    return true;
                case MotionEvent.ACTION_MOVE:
                    if (!dragging && Math.hypot(x - downX, y - downY) > touchSlop) {
                        dragging = true;
                        map.statusChangeStart();
                    }
                    if (dragging) {
                        MapStatus status = map.getMapStatus();
                        map.statusChange(map.getProjection().fromScreen(getWidth() / 2.0 - (x - lastX),
                                getHeight() / 2.0 - (y - lastY)), status.zoom);
                        lastX = x;
                        lastY = y;
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                    if (dragging) {
                        map.statusChangeFinish();
                    } else if (lastTapTime >= 0 && event.getEventTime() - lastTapTime <= ViewConfiguration.getDoubleTapTimeout()
                            && Math.hypot(x - lastTapX, y - lastTapY) <= 4 * touchSlop) {
                        lastTapTime = -1;
                        MapStatus status = map.getMapStatus();
                        map.statusChangeStart();
                        map.statusChange(status.target, status.zoom + 1);
                        map.statusChangeFinish();
                    } else {
                        lastTapTime = event.getEventTime();
                        lastTapX = x;
                        lastTapY = y;
                        map.tap(x, y);
                    }
                    return true;
                case MotionEvent.ACTION_CANCEL:
                    if (dragging) {
                        map.statusChangeFinish();
                    }
                    return true;
                default:
                    return true;
            }
        }
    }
}
