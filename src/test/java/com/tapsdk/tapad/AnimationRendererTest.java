/*
 * Tests the animation renderer under Robolectric with native graphics. It parses shape JSON into
 * scaled curve segments and builds a precomposition layer tree from layer models, then checks its
 * bounds, drawing, clip and time-remapped progress. It also checks that LottieTask delivers
 * results on the main thread, and that content models register their keyframe animations on a host
 * layer. Every test shares one composition of 120 frames at 30 fps (4 s) and one drawable wrapping
 * it. The helpers `parse`, `frames` and `solid` build the fixtures.
 */
package com.tapsdk.tapad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Looper;
import android.util.JsonReader;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

// The animation renderer: shape parsing, the precomposition layer, LottieTask, content models and keyframes.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AnimationRendererTest {
    /**
     * A 100x100 composition with 120 frames at 30 fps, so the time-remap arithmetic below works on
     * a 4 s duration.
     */
    private final Composition composition = new Composition(new Rect(0, 0, 100, 100), 0, 120, 30);
    private final AnimDrawable drawable = new AnimDrawable(composition);

    /**
     * The scale argument 2f doubles every coordinate the parser reads, so a JSON vertex [10,0]
     * becomes (20,0); the cast is needed because the parser returns a general type.
     */
    private static ShapeData parse(String json) throws Exception {
        return (ShapeData) ShapeDataParser.INSTANCE.parse(new JsonReader(new StringReader(json)), 2f);
    }

    /**
     * Builds one keyframe that runs from `from` to `to` over progress 0 to 1, in a mutable list
     * because the animation classes take an ArrayList.
     */
    private static <T> ArrayList<Keyframe<T>> frames(T from, T to) {
        return new ArrayList<>(Arrays.asList(new Keyframe<>(from, to, 0f, 1f, null)));
    }

    /**
     * Builds a solid square layer bound to the shared composition; the parent, the matte and the
     * matted layer below all come from it.
     */
    private LayerModel solid(long id, float size, int color, LayerModel.MatteType matte) {
        LayerModel model = new LayerModel(composition, id, LayerModel.LayerType.SOLID);
        model.solidWidth = model.solidHeight = size;
        model.solidColor = color;
        model.matteType = matte;
        return model;
    }

    @Test
    public void shapeDataParserReadsCurvesAndSkipsUnknownKeys() throws Exception {
        // The unknown key "x" and the third element of [10,0,7] are ignored. The first curve is
        // v0+o0=(1,0), v1+i1=(9,0) and v1=(10,0), each doubled to (2,0), (18,0) and (20,0). The
        // closing curve is v1+o1=(10,2)→(20,4) and v0+i0=(0,1)→(0,2).
        ShapeData closed = parse("{\"c\":true,\"x\":{\"k\":[1]},\"v\":[[0,0],[10,0,7]],"
                + "\"i\":[[0,1],[-1,0]],\"o\":[[1,0],[0,2]]}");
        assertTrue(closed.closed);
        assertEquals(2, closed.curves.size());
        CurveSegment first = closed.curves.get(0);
        assertEquals(new PointF(2, 0), first.controlPoint1);
        assertEquals(new PointF(18, 0), first.controlPoint2);
        assertEquals(new PointF(20, 0), first.vertex);
        CurveSegment closing = closed.curves.get(1);
        assertEquals(new PointF(20, 4), closing.controlPoint1);
        assertEquals(new PointF(0, 2), closing.controlPoint2);

        // A top-level array is read through its shape object; with "c" absent the shape is open,
        // so two vertices give one curve and no closing segment.
        ShapeData open = parse("[{\"v\":[[0,0],[10,0]],\"i\":[[0,0],[0,0]],\"o\":[[0,0],[0,0]]}]");
        assertFalse(open.closed);
        assertEquals(1, open.curves.size());
        try {
            // With no "i" array the parser throws IllegalArgumentException, and reaching fail()
            // would mean it accepted the input.
            parse("{\"v\":[],\"o\":[]}");
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void compositeBuildsChildrenBoundsClipAndProgress() {
        // Layer 1 has no matte of its own, but layer 2 follows it with an ADD matte, so layer 1 is
        // used as layer 2's matte instead of becoming a child.
        LayerModel matte = solid(1, 50, Color.BLACK, LayerModel.MatteType.NONE);
        LayerModel matted = solid(2, 200, Color.RED, LayerModel.MatteType.ADD);
        matted.parentId = 3;
        LayerModel parent = solid(3, 150, Color.BLUE, LayerModel.MatteType.NONE);
        // Offsets the parent by (20,20); the matted layer inherits this offset through parentId 3.
        parent.position = new PointValue(frames(new PointF(20, 20), null));
        // A layer of UNKNOWN type yields no child, which is why four models give two children.
        LayerModel unknown = new LayerModel(composition, 4, LayerModel.LayerType.UNKNOWN);
        composition.precomps.put("p", Arrays.asList(matte, matted, parent, unknown));
        LayerModel pre = new LayerModel(composition, 9, LayerModel.LayerType.PRE_COMP);
        pre.refId = "p";
        pre.width = pre.height = 100;
        pre.timeStretch = 2;
        pre.startFrame = 30;
        pre.timeRemapping = new FloatKeyframeAnimation(frames(0f, 3f));
        // PRE_COMP makes forModel return a CompositeContent whose children come from the precomp
        // list stored under refId "p".
        CompositeContent layer = (CompositeContent) BaseLayer.forModel(pre, drawable, composition);

        // Children keep model order with the matte consumed, so the matted layer comes before its
        // parent.
        assertEquals(2, layer.children.size());
        BaseLayer b = layer.children.get(0);
        BaseLayer c = layer.children.get(1);
        assertSame(matted, b.layerModel);
        assertSame(matte, b.matteLayer.layerModel);
        assertSame(c, b.parentLayer);
        assertNull(c.parentLayer);

        RectF bounds = new RectF();
        layer.computeBounds(bounds, new Matrix());
        // The matted 200-unit square is shifted by its parent's (20,20), giving 20..220; the blue
        // 150-unit parent spans 20..170, which lies inside that union.
        assertEquals(new RectF(20, 20, 220, 220), bounds);

        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        layer.draw(new Canvas(bitmap), new Matrix(), 255);
        // The red layer shows only where the 50-unit matte square overlaps it (20..50), and it is
        // drawn over the blue parent there; at (60,60) the matte hides it, so the parent shows.
        assertEquals(Color.RED, bitmap.getPixel(40, 40));
        assertEquals(Color.BLUE, bitmap.getPixel(60, 60));
        // The blue parent would cover (150,150), but the precomp's 100x100 width and height clip
        // the drawing.
        assertEquals(0, bitmap.getPixel(150, 150));

        // Remap 3 s of 4 s gives 0.75, stretch 2 halves it, start frame 30 of 120 takes off 0.25.
        layer.setProgress(1f);
        assertEquals(0.125f, c.animations.get(0).progress, 1e-6f);
        // A null callback on TIME_REMAP drops the remapping, so progress 1 becomes 1/2 after the
        // stretch, minus 0.25 for the start frame, giving 0.25.
        layer.addValueCallback(AnimProperties.TIME_REMAP, null);
        layer.setProgress(1f);
        assertEquals(0.25f, c.animations.get(0).progress, 1e-6f);
    }

    @Test
    public void lottieTaskDeliversOnMainThreadOnce() throws Exception {
        List<Object> got = new ArrayList<>();
        LottieTask<String> ok = new LottieTask<>(() -> new TaskResult<>("json"));
        // The listener stores the value only when it runs on the main looper; otherwise it stores
        // "off main", which would survive the removeIf below and make the set size 2.
        ok.addSuccessListener(v -> got.add(Looper.myLooper() == Looper.getMainLooper() ? v : "off main"));
        // The callable throws, so failure listeners receive an ExecutionException rather than the
        // IllegalStateException itself.
        new LottieTask<String>(() -> {
            throw new IllegalStateException("bad");
        }).addFailureListener(got::add);
        // A listener added after the value (or failure) is known is also called at once, so either may come twice.
        for (int i = 0; i < 100 && !(got.contains("json") && got.stream().anyMatch(o -> o instanceof Throwable)); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        got.removeIf("json"::equals);
        // After the "json" entries are removed, every remaining entry is the same failure object,
        // even if it was delivered twice.
        assertEquals(1, new java.util.HashSet<>(got).size());
        assertTrue(got.get(0) instanceof ExecutionException);
        try {
            // A task takes its result only once, so a second setResult throws
            // IllegalStateException.
            ok.setResult(new TaskResult<>("again"));
            fail();
        } catch (IllegalStateException expected) {
        }
    }

    @Test
    public void contentModelsAndKeyframesGiveTheirAnimations() throws Exception {
        // A solid layer is used only as the host; each process call adds its content's non-null
        // animations to this layer.
        BaseLayer layer = BaseLayer.forModel(solid(1, 10, Color.RED, LayerModel.MatteType.NONE), drawable, composition);
        FloatKeyframeAnimation width = new FloatKeyframeAnimation(frames(0f, 10f));
        IntKeyframes opacity = new IntKeyframes(frames(0, 100));
        ArrayList<FloatKeyframeAnimation> dashes = new ArrayList<>(Arrays.asList(width));
        // Gradient, opacity, width and one dash give four animations; the null arguments add none.
        AnimationContent stroke = new LayerData("g", 1, new GradientValue(frames(new int[] {Color.RED}, null)),
                opacity, null, null, width, 0, 0, 4f, dashes, null).process(drawable, layer);
        assertTrue(stroke instanceof StrokeContent);
        assertEquals(4, stroke.animations.size());
        AnimationContent spec = new RenderSpec("s", null, dashes, opacity, opacity, width, 0, 0, 4f)
                .process(drawable, layer);
        assertTrue(spec instanceof RenderSpecContent);
        TrimPathRenderer trim = (TrimPathRenderer) new TrimPathContent("t", 1, width, width, null)
                .process(drawable, layer);
        RectangleDrawContent rect = (RectangleDrawContent) new RectangleShape("r", null,
                new PointValue(frames(new PointF(0, 0), new PointF(10, 20))), width).process(drawable, layer);
        assertSame(layer, rect.layer);
        // Stroke 4, render spec 4 (two opacities, width and the dash), trim 2 (start and end,
        // offset null) and rectangle 2 (size and width); null animations are never counted.
        assertEquals(4 + 4 + 2 + 2, layer.animations.size());

        // Progress reaches every registered animation: width 0→10 gives 5, size (0,0)→(10,20)
        // gives (5,10), and opacity 0→100 gives 50.
        layer.setProgress(0.5f);
        assertEquals(5f, trim.start.getValue(), 1e-6f);
        assertEquals(new PointF(5, 10), rect.size.getValue());
        assertEquals(50, (int) spec.animations.get(0).getValue());
        // An animation built with no keyframes yields 0.
        assertEquals(0f, new FloatKeyframeAnimation().createAnimation().getValue(), 0f);
        // The gradient keyframe has a null end, so it keeps its start colors at any progress.
        assertEquals(Color.RED, ((int[]) stroke.animations.get(0).getValue())[0]);

        // One keyframe with a triangle (0,0),(5,0),(5,5), which scale 2 turns into points reaching
        // 10, so its path bounds are 0..10 on both axes.
        BaseKeyframeAnimation<ShapeData, Path> shape = new PathKeyframeAnimator(new ArrayList<>(Arrays.asList(
                new Keyframe<>(parse("{\"c\":true,\"v\":[[0,0],[5,0],[5,5]],\"i\":[[0,0],[0,0],[0,0]],"
                        + "\"o\":[[0,0],[0,0],[0,0]]}"))))).createAnimation();
        RectF pathBounds = new RectF();
        shape.getValue().computeBounds(pathBounds, true);
        assertEquals(new RectF(0, 0, 10, 10), pathBounds);
    }
}
