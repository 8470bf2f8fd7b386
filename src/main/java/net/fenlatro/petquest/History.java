/*
 * Plots the pet's love, energy and food logs over a ten-minute window as three line series, in
 * red, blue and green. Each log is a Tape QueueFile in the files directory whose elements are text
 * pairs of milliseconds and value, separated by a comma. refreshGraph opens each file, and
 * parsePoints keeps the points inside the window and converts them to minutes relative to now. The
 * viewport is fixed to the window's minutes. Next and Back shift the window by ten minutes from
 * the current viewport bounds.
 */
package net.fenlatro.petquest;

import android.graphics.Color;
import android.os.Bundle;
import android.support.wearable.activity.WearableActivity;
import android.view.View;
import android.widget.Toast;

import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.GridLabelRenderer;
import com.jjoe64.graphview.series.DataPoint;
import com.jjoe64.graphview.series.LineGraphSeries;
import com.squareup.tape.QueueFile;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.LinkedList;

public class History extends WearableActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.history);

        onWindowFocusChanged(true);
        findViewById(R.id.btnQuit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                History.this.finish();
            }
        });
        final long now = new Date().getTime();
        // The initial window is the last ten minutes: x runs from -10 to 0, and log entries are
        // filtered on the matching millisecond range.
        refreshGraph(-10, 0, now-10*60*1000, now);
        findViewById(R.id.btnNext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GraphView graph = (GraphView) findViewById(R.id.graph);
                // The new window is the viewport's current bounds plus ten minutes, converted to
                // absolute times from a fresh now; for example, -10..0 becomes 0..10, covering the
                // next ten minutes.
                int minsIntervalStart = (int) graph.getViewport().getMinX(false)+10;
                int minsIntervalEnd = (int) graph.getViewport().getMaxX(false)+10;
                final long now = new Date().getTime();
                refreshGraph(minsIntervalStart, minsIntervalEnd, now+minsIntervalStart*60*1000, now+minsIntervalEnd*60*1000);
            }
        });
        findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GraphView graph = (GraphView) findViewById(R.id.graph);
                // Mirror of Next: -10..0 becomes -20..-10, which is twenty to ten minutes ago.
                int minsIntervalStart = (int) graph.getViewport().getMinX(false)-10;
                int minsIntervalEnd = (int) graph.getViewport().getMaxX(false)-10;
                final long now = new Date().getTime();
                refreshGraph(minsIntervalStart, minsIntervalEnd, now+minsIntervalStart*60*1000, now+minsIntervalEnd*60*1000);
            }
        });


        setAmbientEnabled();
    }

    /**
     * minx and maxx are the viewport bounds in minutes from now; start and end are the same window
     * as epoch milliseconds, used to filter log entries.
     */
    private void refreshGraph(int minx, int maxx, long start, long end) {
        GraphView graph = (GraphView) findViewById(R.id.graph);
        // isempty stays true only while every series read so far has no points; it decides whether
        // the no-data message is shown.
        boolean isempty = true;

        // Clearing first keeps series from earlier windows from piling up.
        graph.removeAllSeries();

        DataPoint[] data = null;
        try {
            QueueFile q = new QueueFile(new File(getFilesDir(), "love.q"));
            try {
                data = parsePoints(q, start, end);
            } finally {
                // The queue file is closed even when parsing fails.
                q.close();
            }
        } catch (IOException e) {
            // A log that can't be read shows as an empty series.
            data = new DataPoint[0];
        }

        isempty = isempty && data.length == 0;

        LineGraphSeries<DataPoint> lovegraphSeries = new LineGraphSeries<DataPoint>();

        // If resetData rejects the point set, the rejection is ignored and the series is still
        // added with its styling.
        try {
            lovegraphSeries.resetData(data);
        } catch (IllegalArgumentException e) {

        }
        lovegraphSeries.setColor(Color.RED);
        lovegraphSeries.setThickness(4);
        graph.addSeries(lovegraphSeries);

        try {
            // Energy and then food go through the same read, fallback and styling steps as love.
            QueueFile q = new QueueFile(new File(getFilesDir(), "energy.q"));
            try {
                data = parsePoints(q, start, end);
            } finally {
                q.close();
            }
        } catch (IOException e) {
            data = new DataPoint[0];
        }
        isempty = isempty && data.length == 0;

        LineGraphSeries<DataPoint> energygraphSeries = new LineGraphSeries<DataPoint>();
        try {
            energygraphSeries.resetData(data);
        } catch (IllegalArgumentException e) {

        }
        energygraphSeries.setColor(Color.BLUE);
        energygraphSeries.setThickness(4);
        graph.addSeries(energygraphSeries);

        try {
            QueueFile q = new QueueFile(new File(getFilesDir(), "food.q"));
            try {
                data = parsePoints(q,start,end);
            } finally {
                q.close();
            }
        } catch (IOException e) {
            data = new DataPoint[0];
        }
        isempty = isempty && data.length == 0;

        LineGraphSeries<DataPoint> foodgraphSeries = new LineGraphSeries<DataPoint>();
        try {
            foodgraphSeries.resetData(data);
        } catch (IllegalArgumentException e) {
        }
        foodgraphSeries.setColor(Color.GREEN);
        foodgraphSeries.setThickness(4);
        graph.addSeries(foodgraphSeries);

        graph.getGridLabelRenderer().setGridStyle(GridLabelRenderer.GridStyle.HORIZONTAL);
        graph.getGridLabelRenderer().setNumVerticalLabels(3);
        graph.getGridLabelRenderer().setVerticalLabelsVisible(false);
        graph.getGridLabelRenderer().setNumHorizontalLabels(3);
        graph.getViewport().setYAxisBoundsManual(true);
        graph.getViewport().setXAxisBoundsManual(true);
        // Y is fixed to 0..6 and X to the requested minutes, so the view stays on the window even
        // where no points fall.
        graph.getViewport().setMaxY(6);
        graph.getViewport().setMinY(0);
        graph.getViewport().setMinX(minx);
        graph.getViewport().setMaxX(maxx);
        graph.getViewport().setScrollable(false);

        if(isempty) {
            Toast.makeText(History.this, getString(R.string.nodata),Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Reads every element of q, keeps those whose timestamp lies in [start, end] and returns them
     * as points with x in minutes from now; for example, a timestamp 90000 ms before now gives
     * -1.5.
     */
    DataPoint[] parsePoints(QueueFile q, final long start, final long end) throws IOException {
        LinkedList<DataPoint> data = new LinkedList<DataPoint>();
        final long now = new Date().getTime();
        // Elements are copied into this 256-byte buffer; elements that are empty or longer than
        // the buffer are skipped without parsing.
        final byte[] buff = new byte[256];
        try {
            // A line without a comma throws ArrayIndexOutOfBoundsException out of forEach, which
            // ends the scan at that line; points gathered before it are kept.
            q.forEach(new QueueFile.ElementReader() {
                @Override
                public void read(InputStream inputStream, int i) throws IOException {
                    if (i<=buff.length && i>0) {
                        inputStream.read(buff, 0, i);
                        String line = new String(buff, 0, i);
                        try {
                            long date = Long.parseLong(line.split(",")[0]);
                            // Both bounds are inclusive; lines whose date or value is not a number
                            // are dropped by the catch below.
                            if (date>=start && date<=end)
                                data.addLast(new DataPoint((date-now)/60000.0, Double.parseDouble(line.split(",")[1])));
                        } catch (NumberFormatException e) {
                        }
                        inputStream.close();
                    }
                }
            });
        } catch (ArrayIndexOutOfBoundsException e) {
        }

        // extend the first and last values to the edges of the interval
        if (!data.isEmpty()) {
            // Example: a window of -10..0 with readings at -7 and -3 gets extra points at -10 and
            // 0 that hold the first and last values.
            data.addFirst(new DataPoint((start - now)/60000.0, data.getFirst().getY()));
            data.addLast(new DataPoint((end - now)/60000.0, data.getLast().getY()));
        }

        return data.toArray(new DataPoint[]{});
    }

    /**
     * Copies the stream into a byte array in 64-byte reads, stopping when read returns zero or
     * less.
     */
    byte[] readStream(InputStream inputStream) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream(1048);
        try {
            byte[] buff = new byte[64];
            int read = 0;
            while ((read = inputStream.read(buff)) > 0) {
                out.write(buff, 0, read);
            }
            return out.toByteArray();

        } finally {
            out.close();
        }
    }

    @Override
    public void onEnterAmbient(Bundle ambientDetails) {
        super.onEnterAmbient(ambientDetails);
        // Ambient mode closes the screen instead of keeping the graph shown.
        finish();
    }
}
