/*
 * Immutable spec for one animated render element, exposed through getters. It holds a name, start
 * and end float animations, a list of float keyframes, two integer keyframe values, a duration, a
 * repeat count and a scale. process turns the spec into a RenderSpecContent bound to the given
 * drawable and layer.
 */
package com.tapsdk.tapad;

import java.util.ArrayList;
import java.util.List;

public final class RenderSpec implements RequestProcessor {


		public final String name;


		public final FloatKeyframeAnimation from;


		public final List<FloatKeyframeAnimation> keyframes;


		public final IntKeyframes interpolator;


		public final IntKeyframes shape;


		public final FloatKeyframeAnimation endValue;


		public final int durationMs;


		public final int repeatCount;


		public final float scale;

		/**
		 * The keyframes list is stored as given, not copied, so later changes to the caller's list
		 * show through getKeyframes.
		 */
		public RenderSpec(String name, FloatKeyframeAnimation fromAnim,
				ArrayList<FloatKeyframeAnimation> keyframes, IntKeyframes interpolator,
				IntKeyframes shape, FloatKeyframeAnimation endValue, int durationMs, int repeatCount, float scale) {
			this.name = name;
			this.from = fromAnim;
			this.keyframes = keyframes;
			this.interpolator = interpolator;
			this.shape = shape;
			this.endValue = endValue;
			this.durationMs = durationMs;
			this.repeatCount = repeatCount;
			this.scale = scale;
		}

		public final IntKeyframes getInterpolator() {
			return this.interpolator;
		}

		public final FloatKeyframeAnimation getFrom() {
			return this.from;
		}

		public final int getRepeatCount() {
			return this.repeatCount;
		}

		public final List<FloatKeyframeAnimation> getKeyframes() {
			return this.keyframes;
		}

		public final float getScale() {
			return this.scale;
		}

		public final String getName() {
			return this.name;
		}

		public final IntKeyframes getShape() {
			return this.shape;
		}

		public final FloatKeyframeAnimation getEndValue() {
			return this.endValue;
		}

		public final int getDurationMs() {
			return this.durationMs;
		}

		@Override
		public final AnimationContent process(AnimDrawable outer, final BaseLayer factory) {
			return new RenderSpecContent(outer, factory, this);
		}
}
