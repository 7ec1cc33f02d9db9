package coroutines;

/**
 * One segment of a segmented queue; a slot that holds no segment holds SegmentSentinel.marker().
 */
public class Segment {
}
