/*
 * Draws a decorative web fanning out from each of the four corners, with no touch handling or
 * stored state. onDraw calls drawCornerWeb once per corner, passing the corner as origin, a size
 * in pixels, a rotation and one of two paints. Each web is a set of spokes from the corner joined
 * by straight-segment rings. Width and height are read on every draw, so the right and bottom webs
 * follow size changes.
 */
package com.melnolix

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View

class SpiderWebView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : View(context, attrs) {

    /**
     * Both paints only stroke outlines, in a partly transparent red.
     */
    private val paintWeb = Paint().apply {
        color       = 0x70E50914
        strokeWidth = 1.4f
        style       = Paint.Style.STROKE
        isAntiAlias = true
    }

    private val paintWebBright = Paint().apply {
        // This literal exceeds Int.MAX_VALUE, so Kotlin types it as Long and toInt() is needed;
        // the literal above fits in an Int.
        color       = 0x90E50914.toInt()
        strokeWidth = 1.1f
        style       = Paint.Style.STROKE
        isAntiAlias = true
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Teia grande e visível no canto superior esquerdo
        drawCornerWeb(canvas, 0f,    0f,    420f, 0.0,   paintWeb)
        // Teia no canto superior direito
        drawCornerWeb(canvas, width.toFloat(), 0f, 420f, 90.0,  paintWeb)
        // Canto inferior esquerdo
        drawCornerWeb(canvas, 0f,    height.toFloat(), 320f, 270.0, paintWebBright)
        // Canto inferior direito
        drawCornerWeb(canvas, width.toFloat(), height.toFloat(), 320f, 180.0, paintWebBright)
    }

    private fun drawCornerWeb(
        canvas: Canvas,
        originX: Float,
        originY: Float,
        size: Float,
        rotationDeg: Double,
        paint: Paint
    ) {
        // The inclusive loops below give lines + 1 = 11 spokes and rings = 7 rings.
        val lines = 10
        val rings = 7
        // π/2 · 10/11
        val angleRange = 1.427996660722633
        val baseAngle  = Math.toRadians(rotationDeg)

        for (i in 0..lines) {
            // Spokes are spread evenly: spoke i sits at baseAngle + i/10 of angleRange, and the
            // last spoke lands exactly at baseAngle + angleRange.
            val angle = baseAngle + (i.toDouble() / lines) * angleRange
            val ex = originX + Math.cos(angle).toFloat() * size
            val ey = originY + Math.sin(angle).toFloat() * size
            canvas.drawLine(originX, originY, ex, ey, paint)
        }

        for (r in 1..rings) {
            // Rings are spaced evenly out to size; for size 420, ring 1 has radius 60 and ring 7
            // reaches the spoke ends at 420.
            val radius = size * (r.toFloat() / rings)
            // Each ring joins neighbouring spoke points with straight lines, so it is an open
            // polyline rather than an arc.
            val path = Path()
            for (i in 0..lines) {
                val angle = baseAngle + (i.toDouble() / lines) * angleRange
                val px = originX + Math.cos(angle).toFloat() * radius
                val py = originY + Math.sin(angle).toFloat() * radius
                if (i == 0) path.moveTo(px, py) else path.lineTo(px, py)
            }
            canvas.drawPath(path, paint)
        }
    }
}
