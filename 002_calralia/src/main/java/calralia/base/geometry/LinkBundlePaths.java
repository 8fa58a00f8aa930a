/*
 * Builds the java.awt.geom paths drawn for links between two points, including bundles where
 * several links join the same pair of points and each must be drawn apart from the others.
 * createLinkPath is the entry point: it switches on an integer geometry type and draws a single
 * link directly. When a bundle has more than one member and patternEnabled is false, it hands off
 * to a bundle builder chosen by the style's compact flag. The bundle builders share one slot rule:
 * in an odd bundle index 0 lies on the centre line, and later indices alternate sides at growing
 * distance, with a half-step shift for even bundles. Non-compact builders space members by the
 * style's parallel link gap, and compact ones divide the node's width or height by the bundle
 * size.
 */
package calralia.base.geometry;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;

import calralia.CalraLiaUtil;
import calralia.base.internal.link.LinkPoints;
import calralia.base.internal.network.LinkStyle;

/**
 * Holds only static methods and no fields, so each call rebuilds its path from its arguments
 * alone.
 */
public class LinkBundlePaths {

   /**
    * Caps the end offset so the two ends of a link together never take more than the whole link.
    * When the distance is not more than twice offset, half the distance is returned. Example:
    * distance 100 with offset 30 gives 30, and distance 50 with offset 30 gives 25.
    */
   public static int getBundleSpacing(Point from, Point to, int offset) {
      // The cast truncates, so a distance of 99.9 counts as 99.
      int len = (int) OutlineShapeBuilder.getDistance((Point2D) from, (Point2D) to);
      return len > offset * 2 ? offset : len / 2;
   }

   /**
    * Maps a 1-based position in a bundle of length links to a slot number whose order alternates
    * around the middle. Because getBundleOffset puts odd slots on one side and even slots on the
    * other, feeding it these slots lays the links out in plain sequence. Even length 4: positions
    * 1 to 4 give 3, 1, 0, 2. Odd length 3: t becomes 2, so positions 1 to 3 give 2, 0, 1.
    */
   public static int getAlternateOffset(int length, int index) {
      int t = length / 2;
      if (length % 2 == 0) {
         if (index > t) {
            return (index - t - 1) * 2;
         } else {
            return (t - index) * 2 + 1;
         }
      } else {
         // Rounding up puts the middle position of an odd bundle at t, so that position gets slot
         // 0.
         t += 1; // half and up
         if (index <= t) {
            return (t - index) * 2;
         } else {
            return (index - t) * 2 - 1;
         }
      }
   }

   /**
    * Turns a slot index into a signed sideways distance. When alternate is false, the 0-based
    * index first goes through getAlternateOffset at index + 1, which makes the offsets rise with
    * the index instead of alternating sides.
    */
   public static int getBundleOffset(int index, int length, int spacing, boolean alternate) {
      if (!alternate) {
         index = getAlternateOffset(length, index + 1);
      }

      int i = index;
      // Even bundles skip slot 0, so no member lies on the centre line.
      if (length % 2 == 0) {
         i++;
      }
      // Slots 0, 1, 2, 3, 4 give multipliers 0, +1, -1, +2, -2. Integer division makes each pair
      // of slots share a magnitude, and the parity of i chooses the sign.
      int t = (i + 1) / 2 * (i % 2 == 0 ? -1 : 1);
      int offset = spacing * t;
      // In even bundles every offset is pulled toward the centre by spacing/4 + 2. Example with
      // spacing 20 and length 2, alternating: index 0 gives 20 - 5 - 2 = 13 and index 1 gives -13.
      // Non-alternating with length 4, indices 0 to 3 give -33, -13, 13, 33.
      if (length % 2 == 0) {
         if (t > 0) {
            offset = offset - spacing / 4 - 2;
         } else {
            offset = offset + spacing / 4 + 2;
         }
      }
      return offset;
   }

   /**
    * Open arc of 270 degrees starting at angle 0. It is centred on the top-left corner of
    * ellipseBounds with radius spacing * (index + 1), so each member's loop is one spacing wider
    * than the one before. Example: spacing 10 and index 2 give radius 30 in a 60 by 60 box whose
    * corner is at (x - 30, y - 30).
    */
   public static GeneralPath createArcPath(int index, int spacing, Rectangle ellipseBounds) {
      int r = spacing * (index + 1);
      Arc2D.Float arc = new Arc2D.Float(ellipseBounds.x - r, ellipseBounds.y - r, r * 2, r * 2, 0.0f, 270.0f, Arc2D.OPEN);
      return new GeneralPath(arc);
   }

   /**
    * Builds the path for one link. index is the member's place and length the bundle size. pos is
    * the fraction of the way from the start at which a middle bend or join is placed, so 0.5 is
    * halfway. spacing is used by some types as a corner size or a clearance. Bundled drawing
    * happens only when length > 1 and patternEnabled is false. Type 5 never bundles, and type 0
    * always goes through createParallelPath. A curved builder can return an empty path when
    * linkPoints.direction matches none of its branches.
    */
   public static GeneralPath createLinkPath(int geometryType, int index, int length, boolean patternEnabled, double pos, int spacing,
                                            Point from, Point to, Rectangle fromBounds, Rectangle toBounds, LinkPoints linkPoints, Point centerPosition, LinkStyle linkStyle) {
      GeneralPath path = null;
      switch (geometryType) {
         // Polyline through the four precomputed link points: start, first bend, second bend, end.
         case 2:
            // Each bundle member gets its own shifted copy of the bend route. The compact flag
            // decides whether the shift comes from the node size or from the style's gap.
            if (length > 1 && !patternEnabled) {
               if (linkStyle.isLinkBundleCompact()) {
                  path = createCompactCurvePath(geometryType, index, length, patternEnabled, pos, spacing, from, to, fromBounds, toBounds, linkPoints, centerPosition);
               } else {
                  path = createCurvedPath(geometryType, index, length, patternEnabled, pos, spacing, from, to, fromBounds, toBounds, linkPoints, centerPosition, linkStyle);
               }
            } else {
               path = new GeneralPath();
               path.moveTo(linkPoints.start.x, linkPoints.start.y);
               path.lineTo(linkPoints.firstBend.x, linkPoints.firstBend.y);
               path.lineTo(linkPoints.secondBend.x, linkPoints.secondBend.y);
               path.lineTo(linkPoints.end.x, linkPoints.end.y);
            }
            break;
         // Same route as type 2 but made of quadratic curves. The bends act as control points, and
         // the two curves join at the point pos of the way along the straight start-to-end line.
         case 4:
            // This empty path is replaced whenever a bundle builder runs.
            path = new GeneralPath();
            if (length > 1 && !patternEnabled) {
               if (linkStyle.isLinkBundleCompact()) {
                  path = createCompactCurvePath(geometryType, index, length, patternEnabled, pos, spacing, from, to, fromBounds, toBounds, linkPoints, centerPosition);
               } else {
                  path = createCurvedPath(geometryType, index, length, patternEnabled, pos, spacing, from, to, fromBounds, toBounds, linkPoints, centerPosition, linkStyle);
               }
            } else {
               Point start = linkPoints.start;
               Point firstBend = linkPoints.firstBend;
               Point secondBend = linkPoints.secondBend;
               Point end = linkPoints.end;

               // Example: start (0,0), end (100,40) and pos 0.5 give the join point (50,20). The
               // cast truncates toward zero.
               int centerX = (int) (start.x + (end.x - start.x) * pos);
               int centerY = (int) (start.y + (end.y - start.y) * pos);
               Point temp = new Point(centerX, centerY);

               path.moveTo(start.x, start.y);
               path.quadTo(firstBend.x, firstBend.y, temp.x, temp.y);
               path.quadTo(secondBend.x, secondBend.y, end.x, end.y);
            }
            break;
         // An unbundled type 3 link bends once, at centerPosition. Bundled members ignore
         // centerPosition and bend at their own corner in the builders below.
         case 3:
            if (length > 1 && !patternEnabled) {
               if (linkStyle.isLinkBundleCompact()) {
                  path = createCompactPath(geometryType, index, length, patternEnabled, pos, spacing, from, to, fromBounds, toBounds, linkPoints, centerPosition);
               } else {
                  path = createBundlePath(geometryType, index, length, patternEnabled, pos, spacing, from, to, fromBounds, toBounds, linkPoints, centerPosition, linkStyle);
               }
            } else {
               path = new GeneralPath();
               path.moveTo(from.x, from.y);
               path.lineTo(centerPosition.x, centerPosition.y);
               path.lineTo(to.x, to.y);
            }
            break;
         // Draws a zigzag: from the start to two corners placed spacing away on either side of the
         // point pos along the line, then on to the end. Members of a bundle are not spread apart
         // for this type.
         case 5: {
            boolean reversed = from.x > to.x;
            double lineAngle;
            // The angle is always measured from the point with the larger or equal x to the other,
            // so it is the same whichever end is the source. reversed then only swaps the order in
            // which the two corners are visited.
            if (from.x >= to.x) {
               lineAngle = CalraLiaUtil.getAngle(from, to);
            } else {
               lineAngle = CalraLiaUtil.getAngle(to, from);
            }
            // corners are turned a quarter of a half turn away from the line
            double rotation;
            // A positive angle is tilted a further eighth turn in the positive direction, and a
            // zero or negative angle a further eighth turn in the negative direction.
            if (lineAngle > 0.0) {
               rotation = lineAngle + Math.PI / 4;
            } else {
               rotation = lineAngle - Math.PI / 4;
            }
            // Centre of the zigzag, pos of the way from from to to. It stays in double precision
            // until the corners are cast to int.
            double centerX = from.x + (to.x - from.x) * pos;
            double centerY = from.y + (to.y - from.y) * pos;

            // Translate to the centre, then rotate, so the unrotated offset (spacing, 0) lands at
            // the centre plus spacing times (cos r, sin r).
            AffineTransform transform = new AffineTransform();
            transform.setTransform(1.0, 0.0, 0.0, 1.0, centerX, centerY);
            transform.rotate(rotation);
            Point2D.Double plusOffset = new Point2D.Double(spacing, 0.0);
            Point2D plusCorner = new Point2D.Double();
            transform.transform(plusOffset, plusCorner);

            // Built the same way as the first transform, so mapping (-spacing, 0) gives the first
            // corner mirrored through the centre.
            AffineTransform minusTransform = new AffineTransform();
            minusTransform.setTransform(1.0, 0.0, 0.0, 1.0, centerX, centerY);
            minusTransform.rotate(rotation);
            Point2D.Double minusOffset = new Point2D.Double(-spacing, 0.0);
            Point2D minusCorner = new Point2D.Double();
            minusTransform.transform(minusOffset, minusCorner);

            path = new GeneralPath();
            path.moveTo(from.x, from.y);
            if (reversed) {
               path.lineTo((int) minusCorner.getX(), (int) minusCorner.getY());
               path.lineTo((int) plusCorner.getX(), (int) plusCorner.getY());
            } else {
               path.lineTo((int) plusCorner.getX(), (int) plusCorner.getY());
               path.lineTo((int) minusCorner.getX(), (int) minusCorner.getY());
            }
            path.lineTo(to.x, to.y);
            break;
         }
         // Horizontal, vertical, horizontal, with the vertical leg standing at x pos of the way
         // across.
         case 6:
            path = new GeneralPath();
            if (length > 1 && !patternEnabled) {
               if (linkStyle.isLinkBundleCompact()) {
                  path = createCompactPath(geometryType, index, length, patternEnabled, pos, spacing, from, to, fromBounds, toBounds, linkPoints, centerPosition);
               } else {
                  path = createBundlePath(geometryType, index, length, patternEnabled, pos, spacing, from, to, fromBounds, toBounds, linkPoints, centerPosition, linkStyle);
               }
            } else {
               // Example: from.x 0, to.x 200 and pos 0.25 put the vertical leg at x 50.
               int x = (int) (from.x + (to.x - from.x) * pos);

               path.moveTo(from.x, from.y);
               path.lineTo(x, from.y);
               path.lineTo(x, to.y);
               path.lineTo(to.x, to.y);
            }
            break;
         // Vertical, horizontal, vertical, with the horizontal leg at y pos of the way between the
         // two ends.
         case 7:
            path = new GeneralPath();
            if (length > 1 && !patternEnabled) {
               if (linkStyle.isLinkBundleCompact()) {
                  path = createCompactPath(geometryType, index, length, patternEnabled, pos, spacing, from, to, fromBounds, toBounds, linkPoints, centerPosition);
               } else {
                  path = createBundlePath(geometryType, index, length, patternEnabled, pos, spacing, from, to, fromBounds, toBounds, linkPoints, centerPosition, linkStyle);
               }
            } else {
               int y = from.y + (int) ((to.y - from.y) * pos);

               path.moveTo(from.x, from.y);
               path.lineTo(from.x, y);
               path.lineTo(to.x, y);
               path.lineTo(to.x, to.y);
            }
            break;
         // Detour above both ends. The top of each end is its y minus half its bounds' height,
         // rounded down by int division.
         case 8:
            path = new GeneralPath();
            if (length > 1 && !patternEnabled) {
               if (linkStyle.isLinkBundleCompact()) {
                  path = createCompactPath(geometryType, index, length, patternEnabled, pos, spacing, from, to, fromBounds, toBounds, linkPoints, centerPosition);
               } else {
                  path = createBundlePath(geometryType, index, length, patternEnabled, pos, spacing, from, to, fromBounds, toBounds, linkPoints, centerPosition, linkStyle);
               }
            } else {
               // Example: from.y 100 with height 40 and to.y 90 with height 20 give min(80, 80) -
               // spacing for the horizontal run.
               int y = (int) (Math.min((from.y - fromBounds.height / 2), (to.y - toBounds.height / 2)) - spacing);

               path.moveTo(from.x, from.y);
               path.lineTo(from.x, y);
               path.lineTo(to.x, y);
               path.lineTo(to.x, to.y);
            }
            break;
         case 9:
            path = new GeneralPath();
            if (length > 1 && !patternEnabled) {
               if (linkStyle.isLinkBundleCompact()) {
                  path = createCompactPath(geometryType, index, length, patternEnabled, pos, spacing, from, to, fromBounds, toBounds, linkPoints, centerPosition);
               } else {
                  path = createBundlePath(geometryType, index, length, patternEnabled, pos, spacing, from, to, fromBounds, toBounds, linkPoints, centerPosition, linkStyle);
               }
            } else {
               // Mirror of type 8 below both ends: the run lies spacing beyond the larger of the
               // two bottoms.
               int y = (int) (Math.max((from.y + fromBounds.height / 2), (to.y + toBounds.height / 2)) + spacing);

               path.moveTo(from.x, from.y);
               path.lineTo(from.x, y);
               path.lineTo(to.x, y);
               path.lineTo(to.x, to.y);
            }
            break;
         case 10:
            path = new GeneralPath();
            if (length > 1 && !patternEnabled) {
               if (linkStyle.isLinkBundleCompact()) {
                  path = createCompactPath(geometryType, index, length, patternEnabled, pos, spacing, from, to, fromBounds, toBounds, linkPoints, centerPosition);
               } else {
                  path = createBundlePath(geometryType, index, length, patternEnabled, pos, spacing, from, to, fromBounds, toBounds, linkPoints, centerPosition, linkStyle);
               }
            } else {
               // Detour to the left: the vertical run lies spacing beyond the smaller of the two
               // left edges.
               int x = (int) (Math.min((from.x - fromBounds.width / 2), (to.x - toBounds.width / 2)) - spacing);

               path.moveTo(from.x, from.y);
               path.lineTo(x, from.y);
               path.lineTo(x, to.y);
               path.lineTo(to.x, to.y);
            }
            break;
         case 11:
            path = new GeneralPath();
            if (length > 1 && !patternEnabled) {
               if (linkStyle.isLinkBundleCompact()) {
                  path = createCompactPath(geometryType, index, length, patternEnabled, pos, spacing, from, to, fromBounds, toBounds, linkPoints, centerPosition);
               } else {
                  path = createBundlePath(geometryType, index, length, patternEnabled, pos, spacing, from, to, fromBounds, toBounds, linkPoints, centerPosition, linkStyle);
               }
            } else {
               // Detour to the right: the vertical run lies spacing beyond the larger of the two
               // right edges.
               int x = (int) (Math.max((from.x + fromBounds.width / 2), (to.x + toBounds.width / 2)) + spacing);

               path.moveTo(from.x, from.y);
               path.lineTo(x, from.y);
               path.lineTo(x, to.y);
               path.lineTo(to.x, to.y);
            }
            break;
         case 0:
         default:
            // Type 0 always goes to createParallelPath, even for a single link. There it gets gap
            // 0, but its ends are still trimmed by the offset. Any other unlisted type draws a
            // plain straight line unless it is a bundle member.
            if ((length > 1 && !patternEnabled) || geometryType == 0) {
               path = createParallelPath(geometryType, index, length, patternEnabled, from, to, linkStyle);
            } else {
               path = new GeneralPath();
               path.moveTo(from.x, from.y);
               path.lineTo(to.x, to.y);
            }
            break;
      }
      return path;
   }

   /**
    * Draws one member in a frame where the link runs along the x axis from the origin, then moves
    * that frame to from and rotates it by the link angle. Type 0 gives a single segment shifted
    * sideways by the gap and trimmed by offset at both ends. Other types give a four-point path:
    * start, two shoulder points at the gap, then end, so the member leaves and rejoins the shared
    * endpoints.
    */
   public static GeneralPath createParallelPath(int geometryType, int index, int length, boolean patternEnabled, Point from, Point to, LinkStyle linkStyle) {
      // Without alternation the member order is reversed, except when x and y change in opposite
      // directions, where the second reversal restores it. Example with length 3: index 0 becomes
      // 2 for a link from (0,0) to (10,10) but stays 0 for a link from (0,10) to (10,0).
      if (!linkStyle.isLinkBundleAlternate()) {
         index = (length - index - 1);

         if ((from.x < to.x && from.y > to.y) || (from.x > to.x && from.y < to.y) || (to.x < from.x && to.y > from.y) || (to.x > from.x && to.y < from.y)) {
            index = length - index - 1;
         }
      }

      int offset, gap;
      // Type 0 reads the parallel-link offset and gap, and spreads members only in a real bundle.
      // Other types read the straight-link offset and gap, and they reach this method only as
      // bundle members.
      if (geometryType == 0) {
         offset = getBundleSpacing(from, to, linkStyle.getParallelLinkOffset());
         if (length > 1 && !patternEnabled) {
            // Unbundled type 0 links keep gap 0 and lie on the line between their trimmed ends.
            gap = getBundleOffset(index, length, linkStyle.getParallelLinkGap(), linkStyle.isLinkBundleAlternate());
         } else {
            gap = 0;
         }
      } else {
         offset = getBundleSpacing(from, to, linkStyle.getStraightLinkOffset());
         gap = getBundleOffset(index, length, linkStyle.getStraightLinkGap(), linkStyle.isLinkBundleAlternate());
      }

      // In the unrotated frame, noRotate1 is the far end at the link's length. noRotate2 is the
      // first shoulder, offset along and gap across. noRotate3 is the second shoulder, the same
      // offset before the far end. Example: length 100, offset 20 and gap 13 give (100,0), (20,13)
      // and (80,13).
      Point noRotate1 = new Point((int) OutlineShapeBuilder.getDistance((Point2D) from, (Point2D) to), 0);
      Point noRotate2 = new Point(offset, gap);
      Point noRotate3 = new Point(noRotate1.x - offset, gap);

      // When the link runs toward smaller x, every x is negated, so the frame points the other way
      // before the rotation is applied.
      if (from.x > to.x) {
         noRotate1.x = -noRotate1.x;
         noRotate2.x = -noRotate2.x;
         noRotate3.x = -noRotate3.x;
      }

      // For a vertical link running toward smaller y, the sideways gap changes sign.
      if (from.x == to.x && from.y > to.y) {
         noRotate2.y = -noRotate2.y;
         noRotate3.y = -noRotate3.y;
      }

      GeneralPath path = new GeneralPath();

      if (geometryType == 0) {
         path.moveTo(noRotate2.x, noRotate2.y);
         // This x equals noRotate3.x, also after the mirroring above, so the segment stops offset
         // short of the far end.
         path.lineTo(noRotate1.x - noRotate2.x, noRotate2.y);
      } else {
         // Starting at the origin makes the path begin exactly at from once it is translated.
         path.moveTo(0, 0);
         path.lineTo(noRotate2.x, noRotate2.y);
         path.lineTo(noRotate3.x, noRotate3.y);
         path.lineTo(noRotate1.x, noRotate1.y);
      }

      // Translation is set first and rotation concatenated after it, so points are rotated about
      // the origin and then moved to from.
      AffineTransform transform = AffineTransform.getTranslateInstance(from.x, from.y);
      double angle = OutlineShapeBuilder.getAngle(from.getX(), from.getY(), to.getX(), to.getY());
      transform.rotate(angle);

      Shape resultShape = transform.createTransformedShape(path);

      // createTransformedShape is typed as Shape, so the result is wrapped in a new GeneralPath
      // when it is not one already.
      if (resultShape instanceof GeneralPath) {
         return (GeneralPath) resultShape;
      } else {
         return new GeneralPath(resultShape);
      }
   }

   // Orthogonal or curved path between the link points, shifted by the parallel link gap for this bundle index
   public static GeneralPath createCurvedPath(int geometryType, int index, int length, boolean patternEnabled, double pos, int spacing, Point from, Point to, Rectangle fromBounds, Rectangle toBounds, LinkPoints linkPoints, Point centerPosition, LinkStyle linkStyle) {
      GeneralPath path = new GeneralPath();
      Point2D.Float connectPointFrom = null;
      Point2D.Float connectPointTo = null;

      // Set to 1 for an even bundle size and 0 for an odd one. Even bundles get a half-gap shift
      // so that no member lies on the centre line.
      int isLengthOdd = (length % 2 == 0) ? 1 : 0;
      // Distance from the centre in gap steps: indices 1 and 2 give 1, indices 3 and 4 give 2.
      // Index 0 is set to 0 below, because (0 - 1) / 2 truncates to 0 in Java and would otherwise
      // give 1.
      int factor = (index - 1) / 2 + 1;

      if (index == 0) {
         factor = 0;
      }

      // Odd indices go to one side and even indices to the other, so members alternate sides.
      int flag = index % 2 == 0 ? -1 : 1;

      float deviation = linkStyle.getParallelLinkGap();
      // The shift applied to both ends is hhh - jjj. Example with gap 10: length 2 gives +5 for
      // index 0 and -5 for index 1; length 3 gives 0, -10, +10 for indices 0 to 2.
      float hhh = (deviation / 2) * isLengthOdd;
      float jjj = (deviation) * flag * factor;

      // Directions 1 and 3 shift x, and the legs run at the bends' y values. Directions 2 and 4
      // shift y, and the legs run at the bends' x values. Any other direction leaves the path
      // empty.
      if (linkPoints.direction == 1 || linkPoints.direction == 3) {
         connectPointFrom = new Point2D.Float(linkPoints.start.x - jjj + hhh, (float) linkPoints.start.getY());
         path.moveTo(connectPointFrom.x, connectPointFrom.y);

         connectPointTo = new Point2D.Float(linkPoints.end.x - jjj + hhh, linkPoints.end.y);

         if (geometryType == 2) {
            path.lineTo(connectPointFrom.x, (float) linkPoints.firstBend.getY());
            path.lineTo(connectPointTo.x, (float) linkPoints.secondBend.getY());
            path.lineTo(connectPointTo.x, connectPointTo.y);
         } else if (geometryType == 4) {
            // The join point is pos of the way between the two shifted ends, truncated to int. The
            // moveTo below starts the path again at the same point it already holds.
            int x1 = (int) (connectPointFrom.x + (connectPointTo.x - connectPointFrom.x) * pos);
            int y1 = (int) (connectPointFrom.y + (connectPointTo.y - connectPointFrom.y) * pos);
            Point temp = new Point(x1, y1);

            path.moveTo(connectPointFrom.x, connectPointFrom.y);
            path.quadTo(connectPointFrom.x, (float) linkPoints.firstBend.getY(), temp.x, temp.y);
            path.quadTo(connectPointTo.x, (float) linkPoints.secondBend.getY(), connectPointTo.x, connectPointTo.y);
         }

      } else if (linkPoints.direction == 4 || linkPoints.direction == 2) {
         connectPointFrom = new Point2D.Float(linkPoints.start.x, (float) (linkPoints.start.getY() - jjj + hhh));
         path.moveTo(connectPointFrom.x, connectPointFrom.y);

         connectPointTo = new Point2D.Float(linkPoints.end.x, linkPoints.end.y - jjj + hhh);
         if (geometryType == 2) {
            path.lineTo((float) linkPoints.firstBend.getX(), connectPointFrom.y);
            path.lineTo((float) linkPoints.secondBend.getX(), connectPointTo.y);
            path.lineTo(connectPointTo.x, connectPointTo.y);
         } else if (geometryType == 4) {
            int x1 = (int) (connectPointFrom.x + (connectPointTo.x - connectPointFrom.x) * pos);
            int y1 = (int) (connectPointFrom.y + (connectPointTo.y - connectPointFrom.y) * pos);
            Point temp = new Point(x1, y1);

            path.moveTo(connectPointFrom.x, connectPointFrom.y);
            path.quadTo((float) linkPoints.firstBend.getX(), connectPointFrom.y, temp.x, temp.y);
            path.quadTo((float) linkPoints.secondBend.getX(), connectPointTo.y, connectPointTo.x, connectPointTo.y);
         }
      }
      return path;
   }

   // Bundled path for the types 3 and 6 to 11, with the parallel link gap applied per bundle index
   public static GeneralPath createBundlePath(int geometryType, int index, int length, boolean patternEnabled, double pos, int spacing, Point from, Point to, Rectangle fromBounds, Rectangle toBounds, LinkPoints linkPoints, Point centerPosition, LinkStyle linkStyle) {
      // The start and end shift by the same hhh and jjj as computed here. getStartOffsetPoint and
      // getEndOffsetPoint decide which axis each type moves.
      GeneralPath path = new GeneralPath();

      Point2D.Float bundleFrom = getStartOffsetPoint(geometryType, index, length, patternEnabled, pos, spacing, from, to, fromBounds, toBounds, linkPoints, centerPosition, linkStyle);
      Point2D.Float bundleTo = getEndOffsetPoint(geometryType, index, length, patternEnabled, pos, spacing, from, to, fromBounds, toBounds, linkPoints, centerPosition, linkStyle);

      // Same slot values as in createCurvedPath. Calling d = hhh - jjj, an odd bundle gives d
      // values 0, -gap, +gap and so on.
      int isLengthOdd = (length % 2 == 0) ? 1 : 0;
      int factor = (index - 1) / 2 + 1;

      if (index == 0) {
         factor = 0;
      }

      int flag = index % 2 == 0 ? -1 : 1;

      float deviation = linkStyle.getParallelLinkGap();
      float hhh = (deviation / 2) * isLengthOdd;
      float jjj = (deviation) * flag * factor;

      // Type 3 bends once, at the corner formed by the start's x and the end's y.
      if (geometryType == 3) {
         path.moveTo(bundleFrom.x, bundleFrom.y);
         path.lineTo(bundleFrom.x, bundleTo.y);
         path.lineTo(bundleTo.x, bundleTo.y);
      } else if (geometryType == 6) {
         float x3;
         // When x and y are both non-decreasing or both decreasing, the middle leg moves by -d.
         // Otherwise it moves by +d.
         if ((from.x <= to.x && from.y <= to.y) || (from.x > to.x && from.y > to.y)) {
            x3 = (float) ((bundleFrom.x + (bundleTo.x - bundleFrom.x) * pos) - hhh + jjj);
         } else {
            x3 = (float) ((bundleFrom.x + (bundleTo.x - bundleFrom.x) * pos) + hhh - jjj);
         }

         path.moveTo(bundleFrom.x, bundleFrom.y);
         path.lineTo(x3, bundleFrom.y);
         path.lineTo(x3, bundleTo.y);
         path.lineTo(bundleTo.x, bundleTo.y);
      } else if (geometryType == 7) {
         int y3;
         if ((from.x <= to.x && from.y <= to.y) || (from.x > to.x && from.y > to.y)) {
            // For type 7 the start keeps from.y, so from.y equals bundleFrom.y here. The result is
            // truncated to int.
            y3 = (int) ((from.y + (int) ((bundleTo.y - from.y) * pos)) - hhh + jjj);
         } else {
            y3 = (int) ((from.y + (int) ((bundleTo.y - from.y) * pos)) + hhh - jjj);
         }

         path.moveTo(bundleFrom.x, bundleFrom.y);
         path.lineTo(bundleFrom.x, y3);
         path.lineTo(bundleTo.x, y3);
         path.lineTo(bundleTo.x, bundleTo.y);
      } else if (geometryType == 8) {
         float y3;
         // Worked case with from left of to, gap 10 and length 2. Index 0 moves the start x by +5,
         // the end x by -5 and the run y by +5. Index 1 moves each of them by -5, so the two loops
         // sit one inside the other.
         if (from.x < to.x) {
            y3 = (Math.min(from.y - fromBounds.height / 2, to.y - toBounds.height / 2)) - spacing + hhh - jjj;
         } else {
            y3 = (Math.min(from.y - fromBounds.height / 2, to.y - toBounds.height / 2)) - spacing - hhh + jjj;
         }

         path.moveTo(bundleFrom.x, bundleFrom.y);
         path.lineTo(bundleFrom.x, y3);
         path.lineTo(bundleTo.x, y3);
         path.lineTo(bundleTo.x, bundleTo.y);
      } else if (geometryType == 9) {
         float y3;
         // With the same ends as type 8, the run moves by -d instead of +d, so the loops below the
         // nodes nest the same way.
         if (from.x < to.x) {
            y3 = (Math.max(from.y + fromBounds.height / 2, to.y + toBounds.height / 2)) + spacing - hhh + jjj;
         } else {
            y3 = (Math.max(from.y + fromBounds.height / 2, to.y + toBounds.height / 2)) + spacing + hhh - jjj;
         }

         path.moveTo(bundleFrom.x, bundleFrom.y);
         path.lineTo(bundleFrom.x, y3);
         path.lineTo(bundleTo.x, y3);
         path.lineTo(bundleTo.x, bundleTo.y);
      } else if (geometryType == 10) {
         float x3;
         // The left and right detours test y. The run x moves by the same d as the start y.
         if (from.y < to.y) {
            x3 = (Math.min(from.x - fromBounds.width / 2, to.x - toBounds.width / 2)) - spacing + hhh - jjj;
         } else {
            x3 = (Math.min(from.x - fromBounds.width / 2, to.x - toBounds.width / 2)) - spacing - hhh + jjj;
         }

         path.moveTo(bundleFrom.x, bundleFrom.y);
         path.lineTo(x3, bundleFrom.y);
         path.lineTo(x3, bundleTo.y);
         path.lineTo(bundleTo.x, bundleTo.y);
      } else if (geometryType == 11) {
         float x3;
         if (from.y < to.y) {
            // Right detour: when from.y < to.y the run moves by -d while the start y moves by +d.
            x3 = (Math.max(from.x + fromBounds.width / 2, to.x + toBounds.width / 2)) + spacing - hhh + jjj;
         } else {
            x3 = (Math.max(from.x + fromBounds.width / 2, to.x + toBounds.width / 2)) + spacing + hhh - jjj;
         }

         path.moveTo(bundleFrom.x, bundleFrom.y);
         path.lineTo(x3, bundleFrom.y);
         path.lineTo(x3, bundleTo.y);
         path.lineTo(bundleTo.x, bundleTo.y);
      }
      return path;
   }

   /**
    * Start point of a non-compact member: from moved by d = hhh - jjj, along x for types 3, 7, 8
    * and 9 and along y for types 6, 10 and 11. Any other type gives null; createLinkPath calls the
    * bundle builder only with the listed types.
    */
   public static Point2D.Float getStartOffsetPoint(int geometryType, int index, int length, boolean patternEnabled, double pos, int spacing, Point from, Point to, Rectangle fromBounds, Rectangle toBounds, LinkPoints linkPoints, Point centerPosition, LinkStyle linkStyle) {
      Point2D.Float connectPointFrom = null;
      int isLengthOdd = (length % 2 == 0) ? 1 : 0;
      int factor = (index - 1) / 2 + 1;

      if (index == 0) {
         factor = 0;
      }

      int flag = index % 2 == 0 ? -1 : 1;
      float deviation = linkStyle.getParallelLinkGap();
      float hhh = (deviation / 2) * isLengthOdd;
      float jjj = (deviation) * flag * factor;

      if (geometryType == 3) {
         connectPointFrom = new Point2D.Float(from.x + hhh - jjj, from.y);
      } else if (geometryType == 6) {
         connectPointFrom = new Point2D.Float(from.x, from.y + hhh - jjj);
      } else if (geometryType == 7) {
         connectPointFrom = new Point2D.Float(from.x + hhh - jjj, from.y);
      } else if (geometryType == 8) {
         connectPointFrom = new Point2D.Float(from.x + hhh - jjj, from.y);
      } else if (geometryType == 9) {
         connectPointFrom = new Point2D.Float(from.x + hhh - jjj, from.y);
      } else if (geometryType == 10) {
         connectPointFrom = new Point2D.Float(from.x, from.y + hhh - jjj);
      } else if (geometryType == 11) {
         connectPointFrom = new Point2D.Float(from.x, from.y + hhh - jjj);
      }

      return connectPointFrom;
   }

   /**
    * End point of a non-compact member. Types 6 and 7 move to by +d, like the start. Types 8 to 11
    * move it by -d, so the end mirrors the start across the detour. Type 3 moves y, by -d when x
    * and y change in the same direction and by +d otherwise. Other types give null.
    */
   public static Point2D.Float getEndOffsetPoint(int geometryType, int index, int length, boolean patternEnabled, double pos, int spacing, Point from, Point to, Rectangle fromBounds, Rectangle toBounds, LinkPoints linkPoints, Point centerPosition, LinkStyle linkStyle) {
      Point2D.Float connectPointTo = null;
      int isLengthOdd = (length % 2 == 0) ? 1 : 0;
      int factor = (index - 1) / 2 + 1;

      if (index == 0) {
         factor = 0;
      }

      int flag = index % 2 == 0 ? -1 : 1;
      float deviation = linkStyle.getParallelLinkGap();
      float hhh = (deviation / 2) * isLengthOdd;
      float jjj = (deviation) * flag * factor;

      if (geometryType == 3) {
         if ((from.x <= to.x && from.y <= to.y) || (from.x > to.x && from.y > to.y)) {
            connectPointTo = new Point2D.Float(to.x, to.y - hhh + jjj);
         } else {
            connectPointTo = new Point2D.Float(to.x, to.y + hhh - jjj);
         }
      } else if (geometryType == 6) {
         connectPointTo = new Point2D.Float(to.x, to.y + hhh - jjj);
      } else if (geometryType == 7) {
         connectPointTo = new Point2D.Float(to.x + hhh - jjj, to.y);
      } else if (geometryType == 8) {
         connectPointTo = new Point2D.Float(to.x - hhh + jjj, to.y);
      } else if (geometryType == 9) {
         connectPointTo = new Point2D.Float(to.x - hhh + jjj, to.y);
      } else if (geometryType == 10) {
         connectPointTo = new Point2D.Float(to.x, to.y - hhh + jjj);
      } else if (geometryType == 11) {
         connectPointTo = new Point2D.Float(to.x, to.y - hhh + jjj);
      }

      return connectPointTo;
   }

   // Compact bundle for the types 2 and 4: the links are spread over the side of the node bounds
   public static GeneralPath createCompactCurvePath(int geometryType, int index, int length, boolean patternEnabled, double pos, int spacing, Point from, Point to, Rectangle fromBounds, Rectangle toBounds, LinkPoints linkPoints, Point centerPosition) {
      GeneralPath path = new GeneralPath();
      Point2D.Float connectPointFrom = null;
      Point2D.Float connectPointTo = null;
      float sourceHeight = (float) fromBounds.getHeight();
      float sourceWidth = (float) fromBounds.getWidth();
      float targetHeight = (float) toBounds.getHeight();
      float targetWidth = (float) toBounds.getWidth();
      int isLengthOdd = (length % 2 == 0) ? 1 : 0;
      int factor = (index - 1) / 2 + 1;

      if (index == 0) {
         factor = 0;
      }

      int flag = index % 2 == 0 ? -1 : 1;

      if (linkPoints.direction == 4 || linkPoints.direction == 2) {
         // The step is the source node's height divided by the bundle size, so all members fit
         // along that side. Example: height 60 and length 3 give step 20 and offsets 0, -20, +20
         // for indices 0 to 2. Height 60 and length 2 give step 30 and offsets +15 and -15.
         float s = sourceHeight / length;
         // The end uses the target's height, so each end spreads over its own node.
         float t = targetHeight / length;
         connectPointFrom = new Point2D.Float(linkPoints.start.x, linkPoints.start.y + (s / 2) * isLengthOdd - flag * s * factor);
         connectPointTo = new Point2D.Float(linkPoints.end.x, linkPoints.end.y + (t / 2) * isLengthOdd - flag * t * factor);
         path.moveTo(connectPointFrom.x, connectPointFrom.y);
         if (geometryType == 2) {
            path.lineTo((float) linkPoints.firstBend.getX(), connectPointFrom.y);
            path.lineTo((float) linkPoints.secondBend.getX(), connectPointTo.y);
            path.lineTo(connectPointTo.x, connectPointTo.y);
         } else if (geometryType == 4) {
            // The control points keep the bends' x but take each shifted end's y, so every
            // member's curve leaves and arrives level with its own slot.
            Point2D.Float sourceControl = new Point2D.Float((float) linkPoints.firstBend.getX(), connectPointFrom.y);
            Point2D.Float targetControl = new Point2D.Float((float) linkPoints.secondBend.getX(), connectPointTo.y);

            // Unlike in createCurvedPath, the join point stays in float precision.
            float x1 = (float) (connectPointFrom.x + (connectPointTo.x - connectPointFrom.x) * pos);
            float y1 = (float) (connectPointFrom.y + (connectPointTo.y - connectPointFrom.y) * pos);
            Point2D.Float temp = new Point2D.Float(x1, y1);

            path.moveTo(connectPointFrom.x, connectPointFrom.y);
            path.quadTo(sourceControl.x, sourceControl.y, temp.x, temp.y);
            path.quadTo(targetControl.x, targetControl.y, connectPointTo.x, connectPointTo.y);
         }
      } else if (linkPoints.direction == 1 || linkPoints.direction == 3) {
         // Directions 1 and 3 spread the members across the width in the same way, moving x
         // instead of y.
         float s = sourceWidth / length;
         float t = targetWidth / length;
         connectPointFrom = new Point2D.Float(linkPoints.start.x + (s / 2) * isLengthOdd - flag * s * factor, (float) linkPoints.start.getY());
         connectPointTo = new Point2D.Float(linkPoints.end.x + (t / 2) * isLengthOdd - flag * t * factor, linkPoints.end.y);

         path.moveTo(connectPointFrom.x, connectPointFrom.y);
         if (geometryType == 2) {
            path.lineTo(connectPointFrom.x, (float) linkPoints.firstBend.getY());
            path.lineTo(connectPointTo.x, (float) linkPoints.secondBend.getY());
            path.lineTo(connectPointTo.x, connectPointTo.y);
         } else if (geometryType == 4) {
            Point2D.Float sourceControl = new Point2D.Float(connectPointFrom.x, (float) linkPoints.firstBend.getY());
            Point2D.Float targetControl = new Point2D.Float(connectPointTo.x, (float) linkPoints.secondBend.getY());

            float x1 = (float) (connectPointFrom.x + (connectPointTo.x - connectPointFrom.x) * pos);
            float y1 = (float) (connectPointFrom.y + (connectPointTo.y - connectPointFrom.y) * pos);
            Point2D.Float temp = new Point2D.Float(x1, y1);

            path.moveTo(connectPointFrom.x, connectPointFrom.y);
            path.quadTo(sourceControl.x, sourceControl.y, temp.x, temp.y);
            path.quadTo(targetControl.x, targetControl.y, connectPointTo.x, connectPointTo.y);
         }
      }
      return path;
   }

   // Compact bundle for the types 3 and 6 to 11: the links are spread over the node bounds
   public static GeneralPath createCompactPath(int geometryType, int index, int length, boolean patternEnabled, double pos, int spacing, Point from, Point to, Rectangle fromBounds, Rectangle toBounds, LinkPoints linkPoints, Point centerPosition) {
      GeneralPath path = new GeneralPath();


      // The ends are spread across the node bounds. The middle leg then gets its own small spread,
      // proportional to the distance between the two ends.
      Point2D.Float bundleFrom = getCompactStartPoint(geometryType, index, length, patternEnabled, pos, spacing, from, to, fromBounds, toBounds, linkPoints, centerPosition);
      Point2D.Float bundleTo = getCompactEndPoint(bundleFrom, geometryType, index, length, patternEnabled, pos, spacing, from, to, fromBounds, toBounds, linkPoints, centerPosition);

      int sourceHeight = fromBounds.height;
      int sourceWidth = fromBounds.width;
      int targetHeight = toBounds.height;
      int targetWidth = toBounds.width;

      // The middle leg moves by 2 percent of the end-to-end distance per step, plus half a step in
      // even bundles. Example: ends 200 apart in x with length 2 give ddd = 2, and sss = 0 for
      // index 0 and 4 for index 1.
      float deviation = 0.02f;
      int isLengthOdd = (length % 2 == 0) ? 1 : 0;
      int factor = (index - 1) / 2 + 1;

      if (index == 0) {
         factor = 0;
      }

      // Here hhh and kkk are the x and y distances between the shifted ends, not the half-gaps of
      // the other builders.
      float hhh = Math.abs(bundleTo.x - bundleFrom.x);
      float kkk = Math.abs(bundleTo.y - bundleFrom.y);
      int flag = index % 2 == 0 ? -1 : 1;

      float sss = flag * hhh * deviation * factor;
      float ttt = flag * kkk * deviation * factor;
      float ddd = (hhh * deviation / 2) * isLengthOdd;
      float eee = (kkk * deviation / 2) * isLengthOdd;

      if (geometryType == 3) {
         path.moveTo(bundleFrom.x, bundleFrom.y);
         path.lineTo(bundleFrom.x, bundleTo.y);
         path.lineTo(bundleTo.x, bundleTo.y);
      } else if (geometryType == 6) {
         float x3;
         // As in the non-compact type 6, the sign depends on whether x and y change in the same
         // direction.
         if ((from.x <= to.x && from.y <= to.y) || (from.x > to.x && from.y > to.y)) {
            x3 = (float) ((bundleFrom.x + (bundleTo.x - bundleFrom.x) * pos) - ddd + sss);
         } else {
            x3 = (float) ((bundleFrom.x + (bundleTo.x - bundleFrom.x) * pos) + ddd - sss);
         }

         path.moveTo(bundleFrom.x, bundleFrom.y);
         path.lineTo(x3, bundleFrom.y);
         path.lineTo(x3, bundleTo.y);
         path.lineTo(bundleTo.x, bundleTo.y);
      } else if (geometryType == 7) {
         float y3;
         if ((from.x <= to.x && from.y <= to.y) || (from.x > to.x && from.y > to.y)) {
            // Unlike in createBundlePath, the run is measured from bundleFrom.y and kept as a
            // float.
            y3 = (float) ((bundleFrom.y + (bundleTo.y - bundleFrom.y) * pos) - eee + ttt);
         } else {
            y3 = (float) ((bundleFrom.y + (bundleTo.y - bundleFrom.y) * pos) + eee - ttt);
         }

         path.moveTo(bundleFrom.x, bundleFrom.y);
         path.lineTo(bundleFrom.x, y3);
         path.lineTo(bundleTo.x, y3);
         path.lineTo(bundleTo.x, bundleTo.y);
      } else if (geometryType == 8) {
         float y3;
         if (from.x <= to.x) {
            // Clearance is measured from the shifted ends rather than from from and to. The half
            // heights are rounded down by int division.
            y3 = (Math.min(bundleFrom.y - sourceHeight / 2, bundleTo.y - targetHeight / 2)) - spacing + eee - ttt;
         } else {
            y3 = (Math.min(bundleFrom.y - sourceHeight / 2, bundleTo.y - targetHeight / 2)) - spacing - eee + ttt;
         }

         path.moveTo(bundleFrom.x, bundleFrom.y);
         path.lineTo(bundleFrom.x, y3);
         path.lineTo(bundleTo.x, y3);
         path.lineTo(bundleTo.x, bundleTo.y);
      } else if (geometryType == 9) {
         float y3;
         // Type 9 adds eee and ttt with the same sign: both are subtracted when from.x >= to.x and
         // both are added otherwise.
         if (from.x >= to.x) {
            y3 = (Math.max(bundleFrom.y + sourceHeight / 2, bundleTo.y + targetHeight / 2)) + spacing - eee - ttt;
         } else {
            y3 = (Math.max(bundleFrom.y + sourceHeight / 2, bundleTo.y + targetHeight / 2)) + spacing + eee + ttt;
         }

         path.moveTo(bundleFrom.x, bundleFrom.y);
         path.lineTo(bundleFrom.x, y3);
         path.lineTo(bundleTo.x, y3);
         path.lineTo(bundleTo.x, bundleTo.y);
      } else if (geometryType == 10) {
         float x3;
         if (from.y < to.y) {
            // Left detour: the run x moves by -(ddd + sss) when from.y < to.y and by +(ddd + sss)
            // otherwise.
            x3 = (Math.min(bundleFrom.x - sourceWidth / 2, bundleTo.x - targetWidth / 2)) - spacing - ddd - sss;
         } else {
            x3 = (Math.min(bundleFrom.x - sourceWidth / 2, bundleTo.x - targetWidth / 2)) - spacing + ddd + sss;
         }

         path.moveTo(bundleFrom.x, bundleFrom.y);
         path.lineTo(x3, bundleFrom.y);
         path.lineTo(x3, bundleTo.y);
         path.lineTo(bundleTo.x, bundleTo.y);
      } else if (geometryType == 11) {
         float x3;
         if (from.y < to.y) {
            // Right detour: the run x moves by -ddd + sss when from.y < to.y and by +ddd - sss
            // otherwise.
            x3 = (Math.max(bundleFrom.x + sourceWidth / 2, bundleTo.x + targetWidth / 2)) + spacing - ddd + sss;
         } else {
            x3 = (Math.max(bundleFrom.x + sourceWidth / 2, bundleTo.x + targetWidth / 2)) + spacing + ddd - sss;
         }

         path.moveTo(bundleFrom.x, bundleFrom.y);
         path.lineTo(x3, bundleFrom.y);
         path.lineTo(x3, bundleTo.y);
         path.lineTo(bundleTo.x, bundleTo.y);
      }
      return path;
   }

   /**
    * Start point of a compact member: from moved to its slot. Types 3, 7, 8 and 9 use steps of
    * width/length along x, and types 6, 10 and 11 use steps of height/length along y. Example:
    * width 90, length 3 and type 3 give x offsets 0, -30, +30 for indices 0 to 2. Other types give
    * null.
    */
   public static Point2D.Float getCompactStartPoint(int geometryType, int index, int length, boolean patternEnabled, double pos, int spacing, Point from, Point to, Rectangle fromBounds, Rectangle toBounds, LinkPoints linkPoints, Point centerPosition) {
      float sourceHeight = (float) fromBounds.getHeight();
      float sourceWidth = (float) fromBounds.getWidth();

      int isLengthOdd = (length % 2 == 0) ? 1 : 0;
      int factor = (index - 1) / 2 + 1;

      if (index == 0) {
         factor = 0;
      }

      int flag = index % 2 == 0 ? -1 : 1;
      Point2D.Float connectPointFrom = null;

      // Both steps come from the source bounds. The end takes its steps from the target bounds in
      // getCompactEndPoint.
      float s = sourceWidth / (float) length;
      float t = sourceHeight / (float) length;

      if (geometryType == 3) {
         connectPointFrom = new Point2D.Float(from.x + (s / 2) * isLengthOdd - flag * s * factor, from.y);
      } else if (geometryType == 6) {
         connectPointFrom = new Point2D.Float(from.x, from.y + (t / 2) * isLengthOdd - flag * t * factor);
      } else if (geometryType == 7) {
         connectPointFrom = new Point2D.Float(from.x + (s / 2) * isLengthOdd - flag * s * factor, from.y);
      } else if (geometryType == 8) {
         connectPointFrom = new Point2D.Float(from.x + (s / 2) * isLengthOdd - flag * s * factor, from.y);
      } else if (geometryType == 9) {
         connectPointFrom = new Point2D.Float(from.x + (s / 2) * isLengthOdd - flag * s * factor, from.y);
      } else if (geometryType == 10) {
         connectPointFrom = new Point2D.Float(from.x, from.y + (t / 2) * isLengthOdd - flag * t * factor);
      } else if (geometryType == 11) {
         connectPointFrom = new Point2D.Float(from.x, from.y + (t / 2) * isLengthOdd - flag * t * factor);
      }
      return connectPointFrom;
   }

   /**
    * End point of a compact member, using the target's size. Types 8 to 11 take the mirrored slot:
    * on nodes 60 wide with length 3, index 1 gives to.x + 20 where the start had from.x - 20.
    * Types 6 and 7 use the start's sign. Type 3 moves y, with the sign set by whether x and y
    * change in the same direction.
    */
   public static Point2D.Float getCompactEndPoint(Point2D.Float connectPointFrom, int geometryType, int index, int length, boolean patternEnabled, double pos, int spacing, Point from, Point to, Rectangle fromBounds, Rectangle toBounds, LinkPoints linkPoints, Point centerPosition) {
      float targetHeight = (float) toBounds.getHeight();
      float targetWidth = (float) toBounds.getWidth();

      float s = targetWidth / (float) length;
      float t = targetHeight / (float) length;

      Point2D.Float connectPointTo = null;
      int isLengthOdd = (length % 2 == 0) ? 1 : 0;
      int factor = (index - 1) / 2 + 1;

      if (index == 0) {
         factor = 0;
      }

      int flag = index % 2 == 0 ? -1 : 1;

      if (geometryType == 3) {
         if ((from.x <= to.x && from.y <= to.y) || (from.x > to.x && from.y > to.y)) {
            connectPointTo = new Point2D.Float(to.x, to.y - (t / 2) * isLengthOdd + flag * t * factor);
         } else {
            connectPointTo = new Point2D.Float(to.x, to.y + (t / 2) * isLengthOdd - flag * t * factor);
         }
      } else if (geometryType == 6) {
         connectPointTo = new Point2D.Float(to.x, to.y + (t / 2) * isLengthOdd - flag * t * factor);
      } else if (geometryType == 7) {
         connectPointTo = new Point2D.Float(to.x + (s / 2) * isLengthOdd - flag * s * factor, to.y);
      } else if (geometryType == 8) {
         connectPointTo = new Point2D.Float(to.x - (s / 2) * isLengthOdd + flag * s * factor, to.y);
      } else if (geometryType == 9) {
         connectPointTo = new Point2D.Float(to.x - (s / 2) * isLengthOdd + flag * s * factor, to.y);
      } else if (geometryType == 10) {
         connectPointTo = new Point2D.Float(to.x, to.y - (t / 2) * isLengthOdd + flag * t * factor);
      } else if (geometryType == 11) {
         connectPointTo = new Point2D.Float(to.x, to.y - (t / 2) * isLengthOdd + flag * t * factor);
      }
      return connectPointTo;
   }
}
