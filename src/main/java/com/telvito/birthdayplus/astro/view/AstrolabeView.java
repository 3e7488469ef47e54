/*
 * Draws an astrological chart wheel onto a square canvas from precomputed coordinates. Every
 * point, line end and label position arrives ready-made in AstroEntity beans, so the view only
 * strokes circles, draws lines and places centered text. setAstroType chooses between two modes:
 * double mode (type 0, the default) draws separate main and secondary planet rings, and single
 * mode draws one planet ring with stacked labels. Callers load radii with a set...Raduis method
 * and content with a set...Data method, and each of these invalidates. onDraw then derives the
 * ring widths, applies the colors from the first AstroSetting, and paints the layers from the sign
 * ring inward, ending with the aspect lines.
 */
package com.telvito.birthdayplus.astro.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.telvito.birthdayplus.R;
import com.telvito.birthdayplus.astro.entity.AstroEntity;

import java.util.ArrayList;

import app.ui.decoration.Point2f;

/**
 * All geometry is in raw canvas pixels. The center sits at (radius, radius), so radius is half the
 * side of the drawn square, not the radius of the outer ring; maxRadius is the outer ring.
 */
public class AstrolabeView extends View {
    /**
     * Color fields are read once in the constructor and copied into paints by initPaints, so
     * changing a field later has no effect on drawing.
     */
    private int colorOuter;
    private int colorSignSide;
    private int colorSignSector;
    private int colorHouseSide;
    private int colorHouseSector;
    private int colorHouseText;
    private int colorPlanetLine;
    private int colorPlanetSector;
    private int colorSignLine;

    /**
     * Only radius, signRadius, houseInRadius and planetsRadius have XML defaults; the others stay
     * 0 until a set...Raduis call. The two setters fill different subsets, so values from the
     * previous mode stay in place.
     */
    private float radius;
    private float signRadius;
    private float houseInRadius;
    private float houseOutRadius;
    private float planetsRadius;
    private float mainPlanetsRadius;
    private float secPlanetsRadius;
    private float cutPlanetRadius;
    private float maxRadius;

    /**
     * These widths are recomputed in every onDraw from the radii and strokes. Each is the gap
     * between two circles minus one stroke, and it becomes the stroke width of the sector paint
     * that fills that band.
     */
    private float signRingWidth;
    private float houseRingWidth;
    private float planetRingWidth;
    private float secPlanetRingWidth;
    private float circleCenterRingWidth;

    private Point2f center;

    /**
     * Strokes come from dimension attributes or resources, so unlike the radii they are already
     * scaled for screen density.
     */
    private float outerStroke;
    private float signStroke;
    private float houseStroke;
    private float planetStroke;
    private float lineStroke;


    /**
     * Each paint is built once in initPaints. Several get their color, width or text size changed
     * for each item while drawing, so a paint holds whatever the last drawn item left on it.
     */
    private Paint outerCirclePaint;
    private Paint signSidePaint;
    private Paint signSectorPaint;
    private Paint houseSidePaint;
    private Paint houseSectorPaint;
    private Paint houseSectorFillPaint;
    private Paint planetLinePaint;
    private Paint planetSectorPaint;
    private Paint circleCenterSectorPaint;
    private Paint circleCenterPaint;
    private Paint houseLinePaint;
    private Paint pointPaint;
    private Paint dashedLinePaint;
    private Paint aspectLinePaint;
    private Paint outCirclePaint;
    private Paint signLinePaint;
    private Paint houseTextPaint;
    private Paint planetTextPaint;
    private Paint signTextPaint;
    private Paint backgroundPaint;
    private Paint markPaint;

    /**
     * When true, labels are drawn as the glyph decoded from the bean's hex code point; otherwise
     * the bean's plain text is used.
     */
    private boolean useSymbol;
    /**
     * True selects double mode. setAstroType changes it but does not invalidate.
     */
    private boolean isDoubleAstro = true;
    /**
     * These lists mirror the last entity passed to a data setter. Each setter clears all nine
     * lists first, so nothing from an earlier chart survives, and a null list in the entity leaves
     * the matching list empty.
     */
    private final ArrayList<AstroEntity.Sign> signs = new ArrayList<>();
    private final ArrayList<AstroEntity.House> houses = new ArrayList<>();
    private final ArrayList<AstroEntity.Planet> planets = new ArrayList<>();
    private final ArrayList<AstroEntity.Planet> mainPlanets = new ArrayList<>();
    private final ArrayList<AstroEntity.Planet> secPlanets = new ArrayList<>();
    private final ArrayList<AstroEntity.PlanetsLine> planetsLines = new ArrayList<>();
    private final ArrayList<AstroEntity.OutCircle> outCircles = new ArrayList<>();
    /**
     * Only the first entry is read, in onDraw, to override paint colors.
     */
    private final ArrayList<AstroEntity.RadiusBean.AstroSetting> astroSettings = new ArrayList<>();
    private final ArrayList<AstroEntity.Mark> marks = new ArrayList<>();
    /**
     * Pixel text sizes for stacked labels in single mode, indexed by a label's position in
     * show_position_more. The first label is 36 px, the second 26, and so on, so each list may
     * hold at most five labels.
     */
    private final float[] planetMoreSizes = new float[]{36, 26, 22, 20, 16};
    /**
     * Same indexing, used for main and secondary planets drawn in single mode, starting at 32 px.
     */
    private final float[] mainPlanetMoreSizes = new float[]{32, 20, 20, 16, 16};

    /**
     * Sign label sizes indexed by position in a house's sign_text_position, which allows at most
     * three labels. The symbol sizes apply only when useSymbol is on and the label has a symbol.
     */
    private final float[] signSymbolSizes = new float[]{26, 40, 22};
    private final float[] signTextSizes = new float[]{26, 36, 22};

    public AstrolabeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.AstrolabeView);
        // The float defaults are raw pixels and apply only until a set...Raduis call replaces them.
        radius = ta.getFloat(R.styleable.AstrolabeView_astrolabeView_radius, 529.20f);
        signRadius = ta.getFloat(R.styleable.AstrolabeView_astrolabeView_signRadius, 423.36002f);
        houseInRadius = ta.getFloat(R.styleable.AstrolabeView_astrolabeView_houseInRadius, 343.97998f);

        planetsRadius = ta.getFloat(R.styleable.AstrolabeView_astrolabeView_planetsRadius, 211.68001f);

        // When the attribute is absent, each color falls back to an app color resource.
        colorOuter = ta.getColor(R.styleable.AstrolabeView_astrolabeView_colorOuter, ContextCompat.getColor(context, 2131099838));
        colorSignSide = ta.getColor(R.styleable.AstrolabeView_astrolabeView_colorSignSide, ContextCompat.getColor(context, 2131099842));
        colorSignSector = ta.getColor(R.styleable.AstrolabeView_astrolabeView_colorSignSector, ContextCompat.getColor(context, 2131099835));

        colorHouseSide = ta.getColor(R.styleable.AstrolabeView_astrolabeView_colorHouseSide, ContextCompat.getColor(context, 2131099836));
        colorHouseSector = ta.getColor(R.styleable.AstrolabeView_astrolabeView_colorHouseSector, ContextCompat.getColor(context, 2131099833));
        colorHouseText = ta.getColor(R.styleable.AstrolabeView_astrolabeView_colorHouseText, ContextCompat.getColor(context, 2131100073));

        colorPlanetLine = ta.getColor(R.styleable.AstrolabeView_astrolabeView_colorPlanetLine, ContextCompat.getColor(context, 2131099839));
        colorPlanetSector = ta.getColor(R.styleable.AstrolabeView_astrolabeView_colorPlanetSector, ContextCompat.getColor(context, 2131099834));

        colorSignLine = ta.getColor(R.styleable.AstrolabeView_astrolabeView_colorSignLine, ContextCompat.getColor(context, 2131099837));

        // All five strokes share one fallback dimension resource, so they match unless a layout
        // sets one of them.
        outerStroke = ta.getDimension(R.styleable.AstrolabeView_astrolabeView_outerStroke, context.getResources().getDimension(2131166033));
        signStroke = ta.getDimension(R.styleable.AstrolabeView_astrolabeView_signStroke, context.getResources().getDimension(2131166033));
        houseStroke = ta.getDimension(R.styleable.AstrolabeView_astrolabeView_houseStroke, context.getResources().getDimension(2131166033));
        planetStroke = ta.getDimension(R.styleable.AstrolabeView_astrolabeView_planetStroke, context.getResources().getDimension(2131166033));
        lineStroke = ta.getDimension(R.styleable.AstrolabeView_astrolabeView_lineStroke, context.getResources().getDimension(2131166033));
        // Every field must be read before initPaints runs, because configurePaint copies the
        // colors and strokes into the paints at creation.
        ta.recycle();
        initPaints();
    }

    /**
     * This constructor reads no attributes. Colors and strokes stay 0, so configurePaint leaves
     * those paint properties at their Paint defaults, and the radii stay 0 until a set...Raduis
     * call.
     */
    public AstrolabeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    /**
     * Draws the house ring edges, its filled band, the dividers with house numbers, and the mark
     * segments. In double mode the outer house circle is not stroked here; only single mode
     * strokes it.
     */
    private void drawHouses(Canvas canvas) {
        if (!isDoubleAstro) {
            canvas.drawCircle(center.x, center.y, houseOutRadius, houseSidePaint);
        }
        canvas.drawCircle(center.x, center.y, houseInRadius, houseSidePaint);
        // The band is centered halfway across the ring. Example: houseInRadius 340, houseOutRadius
        // 400 and houseStroke 2 give houseRingWidth 58, so the circle is drawn at 340 + 29 + 1 =
        // 370 and covers 341 to 399, just inside both edge strokes.
        canvas.drawCircle(center.x, center.y, houseInRadius + houseRingWidth / 2 + (houseStroke / 2), houseSectorFillPaint);
        for (int i = 0; i < houses.size(); i++) {
            AstroEntity.House houseBean = houses.get(i);
            AstroEntity.House.HouseInPositionBean houseInPositionBean = houseBean.getHouseIn_position();
            AstroEntity.House.HouseOutPositionBean houseOutPositionBean = houseBean.getHouseOut_position();
            AstroEntity.House.ShowPositionBean showPositionBean = houseBean.getShow_position();
            // Each divider runs between the bean's precomputed inner and outer points; the view
            // does no angle math of its own.
            canvas.drawLine(houseInPositionBean.getX(), houseInPositionBean.getY(), houseOutPositionBean.getX(), houseOutPositionBean.getY(), houseSidePaint);
            // Each house number takes its own color, replacing colorHouseText. An empty color
            // string gives 0, which is fully transparent, so that number is not seen.
            houseTextPaint.setColor(parseColor(showPositionBean.getColor()));
            // Adding this offset moves the baseline so the text's vertical middle, rather than its
            // baseline, lands on the bean's y.
            float offsetH = getBaselineOffset(houseTextPaint);
            float y = showPositionBean.getY() + offsetH;
            drawText(canvas, "" + houseBean.getId(),
                    showPositionBean.getX(),
                    y,
                    houseTextPaint);
        }

        // Marks are drawn after the house numbers and so sit on top of them. Each mark sets its
        // own color, and the width stays signStroke.
        for (int i = 0; i < marks.size(); i++) {
            AstroEntity.Mark bean = marks.get(i);
            markPaint.setColor(parseColor(bean.getColor()));
            canvas.drawLine(bean.getX1(), bean.getY1(), bean.getX2(), bean.getY2(), markPaint);
        }
    }

    /**
     * Draws aspect lines between planet pairs, then the outCircle segments. onDraw calls this
     * last, so these lines lie over every ring fill.
     */
    private void drawPlanetLines(Canvas canvas) {
        for (int i = 0; i < planetsLines.size(); i++) {
            AstroEntity.PlanetsLine bean = planetsLines.get(i);
            aspectLinePaint.setColor(parseColor(bean.getColor()));
            // A solid value of 1 gets lineStroke and any other value gets signStroke. Both draw as
            // continuous lines, because aspectLinePaint has no dash effect.
            if (bean.getSolid() == 1) {
                aspectLinePaint.setStrokeWidth(lineStroke);
            } else {
                aspectLinePaint.setStrokeWidth(signStroke);
            }
            canvas.drawLine(bean.getPlanetA().getX(), bean.getPlanetA().getY(), bean.getPlanetB().getX(), bean.getPlanetB().getY(), aspectLinePaint);
        }
        // outCircle beans carry no color, so every segment uses colorSignLine.
        for (int i = 0; i < outCircles.size(); i++) {
            AstroEntity.OutCircle bean = outCircles.get(i);
            canvas.drawLine(bean.getX1(), bean.getY1(), bean.getX2(), bean.getY2(), outCirclePaint);
        }
    }

    /**
     * Draws the innermost ring. In double mode each main planet gets a dot at its exact position,
     * a dashed leader to its extended point, and a label at its show point. In single mode it
     * strokes the cutPlanetRadius circle, fills the center disc and draws only stacked labels.
     */
    private void drawMainPlanets(Canvas canvas) {
        if (isDoubleAstro) {
            canvas.drawCircle(center.x, center.y, mainPlanetsRadius, planetLinePaint);
            for (int i = 0; i < mainPlanets.size(); i++) {
                AstroEntity.Planet planetBean = mainPlanets.get(i);
                AstroEntity.Planet.ShowPositionBean showPositionBean = planetBean.getShow_position();
                AstroEntity.Planet.PlanetPositionBean positionBean = planetBean.getPosition();
                AstroEntity.Planet.ExtendPositionBean extendPositionBean = planetBean.getExtend_position();
                pointPaint.setColor(parseColor(showPositionBean.getColor()));
                dashedLinePaint.setColor(parseColor(showPositionBean.getColor()));
                planetTextPaint.setColor(parseColor(showPositionBean.getColor()));
                // The size is fixed at 30 px, replacing whatever size an earlier loop left on this
                // shared paint.
                planetTextPaint.setTextSize(30);
                // Here the leader is drawn before the dot, so the dot covers the start of the
                // dash.
                canvas.drawLine(positionBean.getX(), positionBean.getY(), extendPositionBean.getX(), extendPositionBean.getY(), dashedLinePaint);
                canvas.drawPoint(positionBean.getX(), positionBean.getY(), pointPaint);
                float offsetP = getBaselineOffset(planetTextPaint);
                float y = showPositionBean.getY() + offsetP;
                // With useSymbol on, getSymbol must be a hex code point. One that cannot be parsed
                // yields an empty string, and nothing is drawn for that planet.
                drawText(canvas, useSymbol ? codePointToSymbol(showPositionBean.getSymbol()) : showPositionBean.getText(),
                        showPositionBean.getX(),
                        y,
                        planetTextPaint);
            }
        } else {
            // This branch runs only when double-mode data is loaded while the view is in single
            // mode, because setSingleAstroData empties the main and secondary lists.
            canvas.drawCircle(center.x, center.y, cutPlanetRadius, houseSidePaint);
            canvas.drawCircle(center.x, center.y, mainPlanetsRadius - planetStroke, circleCenterPaint);

            for (int i = 0; i < mainPlanets.size(); i++) {
                ArrayList<AstroEntity.Planet.ShowPositionBean> showPositionBeans = mainPlanets.get(i).getShow_position_more();
                // A planet with no stacked labels draws nothing in this mode.
                if (showPositionBeans == null) {
                    continue;
                }
                for (int j = 0; j < showPositionBeans.size(); j++) {
                    AstroEntity.Planet.ShowPositionBean showPositionBean = showPositionBeans.get(j);
                    planetTextPaint.setColor(parseColor(showPositionBean.getColor()));
                    planetTextPaint.setTextSize(mainPlanetMoreSizes[j]);
                    float offset = getBaselineOffset(planetTextPaint);
                    float y = showPositionBean.getY() + offset;
                    // A label with no symbol always shows its text, even when useSymbol is on; its
                    // size still comes from its index.
                    if (TextUtils.isEmpty(showPositionBean.getSymbol())) {
                        drawText(canvas, showPositionBean.getText(),
                                showPositionBean.getX(),
                                y,
                                planetTextPaint);
                    } else {
                        drawText(canvas, useSymbol ? codePointToSymbol(showPositionBean.getSymbol()) : showPositionBean.getText(),
                                showPositionBean.getX(),
                                y,
                                planetTextPaint);
                    }
                }
            }
        }
    }

    /**
     * Draws the planet ring that single-mode data fills. It strokes planetsRadius, then fills a
     * disc just inside it with circleCenterPaint, which covers the whole middle before any spokes
     * are drawn over it.
     */
    private void drawSinglePlanets(Canvas canvas) {
        canvas.drawCircle(center.x, center.y, planetsRadius, planetLinePaint);
        canvas.drawCircle(center.x, center.y, planetsRadius - planetStroke, circleCenterPaint);
        if (isDoubleAstro) {
            // Fills the band out to houseInRadius. Example: planetsRadius 210, houseInRadius 340
            // and both strokes 2 give planetRingWidth 128, drawn at 210 + 64 + 1 = 275, covering
            // 211 to 339.
            canvas.drawCircle(center.x, center.y, planetsRadius + planetRingWidth / 2 + (planetStroke / 2), planetSectorPaint);
            for (int i = 0; i < planets.size(); i++) {
                AstroEntity.Planet planetBean = planets.get(i);
                AstroEntity.Planet.ShowPositionBean showPositionBean = planetBean.getShow_position();
                AstroEntity.Planet.PlanetPositionBean positionBean = planetBean.getPosition();
                AstroEntity.Planet.ExtendPositionBean extendPositionBean = planetBean.getExtend_position();
                pointPaint.setColor(parseColor(showPositionBean.getColor()));
                dashedLinePaint.setColor(parseColor(showPositionBean.getColor()));
                planetTextPaint.setColor(parseColor(showPositionBean.getColor()));
                // Here the dot is drawn before the leader, so the dash start lies over the dot.
                canvas.drawPoint(positionBean.getX(), positionBean.getY(), pointPaint);
                canvas.drawLine(positionBean.getX(), positionBean.getY(), extendPositionBean.getX(), extendPositionBean.getY(), dashedLinePaint);
                float offsetP = getBaselineOffset(planetTextPaint);
                float y = showPositionBean.getY() + offsetP;
                drawText(canvas, useSymbol ? codePointToSymbol(showPositionBean.getSymbol()) : showPositionBean.getText(),
                        showPositionBean.getX(),
                        y,
                        planetTextPaint);
            }
            // Spokes run from each house's inner point to the center. They come after the center
            // disc so they stay visible across it.
            for (int i = 0; i < houses.size(); i++) {
                AstroEntity.House house = houses.get(i);
                AstroEntity.House.HouseInPositionBean showPositionBean = house.getHouseIn_position();
                canvas.drawLine(showPositionBean.getX(),
                        showPositionBean.getY(),
                        center.x,
                        center.y,
                        houseLinePaint);
            }
        } else {
            // Only stacked labels are drawn on the filled center, with no dots, leaders or spokes.
            for (int i = 0; i < planets.size(); i++) {
                ArrayList<AstroEntity.Planet.ShowPositionBean> showPositionBeans = planets.get(i).getShow_position_more();
                if (showPositionBeans == null) {
                    continue;
                }
                for (int j = 0; j < showPositionBeans.size(); j++) {
                    AstroEntity.Planet.ShowPositionBean showPositionBean = showPositionBeans.get(j);
                    planetTextPaint.setColor(parseColor(showPositionBean.getColor()));
                    // The label index picks the size, so a planet's first label is 36 px and its
                    // fifth is 16 px.
                    planetTextPaint.setTextSize(planetMoreSizes[j]);
                    float offset = getBaselineOffset(planetTextPaint);
                    float y = showPositionBean.getY() + offset;
                    if (TextUtils.isEmpty(showPositionBean.getSymbol())) {
                        drawText(canvas, showPositionBean.getText(),
                                showPositionBean.getX(),
                                y,
                                planetTextPaint);
                    } else {
                        drawText(canvas, useSymbol ? codePointToSymbol(showPositionBean.getSymbol()) : showPositionBean.getText(),
                                showPositionBean.getX(),
                                y,
                                planetTextPaint);
                    }
                }
            }
        }
    }

    /**
     * Draws the secondary ring in double mode. It fills the band between mainPlanetsRadius and
     * secPlanetsRadius and the band from secPlanetsRadius out to houseInRadius, then fills the
     * center disc inside the main ring.
     */
    private void drawSecPlanets(Canvas canvas) {
        if (isDoubleAstro) {
            canvas.drawCircle(center.x, center.y, secPlanetsRadius, planetLinePaint);
            // houseSectorPaint carries the planet-sector color and secPlanetRingWidth. That width
            // is the gap between the main and secondary radii minus planetStroke, so this band
            // sits between those two circles.
            canvas.drawCircle(center.x, center.y, mainPlanetsRadius + secPlanetRingWidth / 2 + (planetStroke / 2), houseSectorPaint);
            // circleCenterRingWidth subtracts houseStroke, so this band stops flush against the
            // inner house circle.
            canvas.drawCircle(center.x, center.y, secPlanetsRadius + circleCenterRingWidth / 2 + (planetStroke / 2), circleCenterSectorPaint);
            // The center disc is drawn before drawMainPlanets, whose double-mode branch only
            // strokes the main circle over it.
            canvas.drawCircle(center.x, center.y, mainPlanetsRadius - planetStroke, circleCenterPaint);

            for (int i = 0; i < secPlanets.size(); i++) {
                AstroEntity.Planet planetBean = secPlanets.get(i);
                AstroEntity.Planet.ShowPositionBean showPositionBean = planetBean.getShow_position();
                AstroEntity.Planet.PlanetPositionBean positionBean = planetBean.getPosition();
                AstroEntity.Planet.ExtendPositionBean extendPositionBean = planetBean.getExtend_position();
                pointPaint.setColor(parseColor(showPositionBean.getColor()));
                dashedLinePaint.setColor(parseColor(showPositionBean.getColor()));
                planetTextPaint.setColor(parseColor(showPositionBean.getColor()));
                planetTextPaint.setTextSize(30);
                canvas.drawPoint(positionBean.getX(), positionBean.getY(), pointPaint);
                canvas.drawLine(positionBean.getX(), positionBean.getY(), extendPositionBean.getX(), extendPositionBean.getY(), dashedLinePaint);
                float offsetP = getBaselineOffset(planetTextPaint);
                float y = showPositionBean.getY() + offsetP;
                drawText(canvas, useSymbol ? codePointToSymbol(showPositionBean.getSymbol()) : showPositionBean.getText(),
                        showPositionBean.getX(),
                        y,
                        planetTextPaint);
            }
            // Spokes are drawn last in this layer, so they cross both bands and the center disc.
            for (int i = 0; i < houses.size(); i++) {
                AstroEntity.House house = houses.get(i);
                AstroEntity.House.HouseInPositionBean showPositionBean = house.getHouseIn_position();
                canvas.drawLine(showPositionBean.getX(),
                        showPositionBean.getY(),
                        center.x,
                        center.y,
                        houseLinePaint);
            }
        } else {
            // Single-mode stacking for secondary planets, using the main planet sizes.
            for (int i = 0; i < secPlanets.size(); i++) {
                ArrayList<AstroEntity.Planet.ShowPositionBean> showPositionBeans = secPlanets.get(i).getShow_position_more();
                if (showPositionBeans == null) {
                    continue;
                }
                for (int j = 0; j < showPositionBeans.size(); j++) {
                    AstroEntity.Planet.ShowPositionBean showPositionBean = showPositionBeans.get(j);
                    planetTextPaint.setColor(parseColor(showPositionBean.getColor()));
                    // At most five labels per planet, since the index selects from
                    // mainPlanetMoreSizes.
                    planetTextPaint.setTextSize(mainPlanetMoreSizes[j]);
                    float offset = getBaselineOffset(planetTextPaint);
                    float y = showPositionBean.getY() + offset;
                    if (TextUtils.isEmpty(showPositionBean.getSymbol())) {
                        drawText(canvas, showPositionBean.getText(),
                                showPositionBean.getX(),
                                y,
                                planetTextPaint);
                    } else {
                        drawText(canvas, useSymbol ? codePointToSymbol(showPositionBean.getSymbol()) : showPositionBean.getText(),
                                showPositionBean.getX(),
                                y,
                                planetTextPaint);
                    }
                }
            }
        }
    }

    /**
     * Draws the sign ring between signRadius and maxRadius. In single mode the sign labels and
     * dividers come from the house beans. In double mode they come from the signs list, and each
     * sign has a divider, a sign glyph and a second glyph drawn at planet size.
     */
    private void drawSigns(Canvas canvas) {
        canvas.drawCircle(center.x, center.y, signRadius, signSidePaint);
        // Example: signRadius 400, maxRadius 500 and signStroke 2 give signRingWidth 98. The
        // circle at 400 + 49 + 1 = 450 with that width covers 401 to 499, between the sign circle
        // stroke and the outer circle.
        canvas.drawCircle(center.x, center.y, signRadius + signRingWidth / 2 + (signStroke / 2), signSectorPaint);
        if (!isDoubleAstro) {

            for (int i = 0; i < houses.size(); i++) {
                AstroEntity.House house = houses.get(i);

                ArrayList<AstroEntity.House.ShowPositionBean> signTextPositions = house.getSign_text_position();

                if (signTextPositions != null) {
                    // Each house supplies up to three sign labels, and the index selects their
                    // sizes.
                    for (int j = 0; j < signTextPositions.size(); j++) {
                        AstroEntity.House.ShowPositionBean showMorePosition = signTextPositions.get(j);
                        signTextPaint.setColor(parseColor(showMorePosition.getColor()));
                        if (TextUtils.isEmpty(showMorePosition.getSymbol())) {
                            signTextPaint.setTextSize(signTextSizes[j]);
                            float offset = getBaselineOffset(signTextPaint);
                            float y = showMorePosition.getY() + offset;
                            drawText(canvas, showMorePosition.getText(),
                                    showMorePosition.getX(),
                                    y,
                                    signTextPaint);
                        } else {
                            // Symbol labels switch between symbol and text sizes along with the
                            // content they show, so a glyph and a word can differ in size at the
                            // same index.
                            signTextPaint.setTextSize(useSymbol ? signSymbolSizes[j] : signTextSizes[j]);
                            float offset = getBaselineOffset(signTextPaint);
                            float y = showMorePosition.getY() + offset;
                            drawText(canvas, useSymbol ? codePointToSymbol(showMorePosition.getSymbol()) : showMorePosition.getText(),
                                    showMorePosition.getX(),
                                    y,
                                    signTextPaint);
                        }
                    }
                }

                AstroEntity.House.HouseOutPositionBean houseOutPositionBean = house.getHouseOut_position();
                // sign_position uses the house-out bean type, so it supplies the same x and y
                // fields for the divider's far end.
                AstroEntity.House.HouseOutPositionBean signPosition = house.getSign_position();
                // A house missing either position gets no divider, and the loop moves on to the
                // next house.
                if (houseOutPositionBean == null || signPosition == null) {
                    continue;
                }
                canvas.drawLine(houseOutPositionBean.getX(), houseOutPositionBean.getY(), signPosition.getX(), signPosition.getY(), houseSidePaint);
            }
        } else {
            // The signs list is drawn only in double mode. setSingleAstroData also fills it, but
            // it is not read in that mode.
            for (int i = 0; i < signs.size(); i++) {
                AstroEntity.Sign bean = signs.get(i);
                AstroEntity.Sign.SignPosition positionBean = bean.getPosition();
                AstroEntity.Sign.PositionSign positionSignBean = bean.getPosition_sign();
                AstroEntity.Sign.PlanetPosition positionPlanetBean = bean.getPosition_planet();
                canvas.drawLine(positionBean.getX1(),
                        positionBean.getY1(),
                        positionBean.getX2(),
                        positionBean.getY2(),
                        signLinePaint);
                signTextPaint.setColor(parseColor(positionSignBean.getColor()));
                // Sign glyphs are fixed at 40 px, and the planet glyph below is fixed at 30 px on
                // the shared planet paint.
                signTextPaint.setTextSize(40);
                float offsetS = getBaselineOffset(signTextPaint);
                float yS = positionSignBean.getY() + offsetS;
                drawText(canvas, useSymbol ? codePointToSymbol(positionSignBean.getSymbol()) : positionSignBean.getText(),
                        positionSignBean.getX(),
                        yS,
                        signTextPaint);
                planetTextPaint.setColor(parseColor(positionPlanetBean.getColor()));
                planetTextPaint.setTextSize(30);
                float offsetSp = getBaselineOffset(planetTextPaint);
                float yP = positionPlanetBean.getY() + offsetSp;
                drawText(canvas, useSymbol ? codePointToSymbol(positionPlanetBean.getSymbol()) : positionPlanetBean.getText(),
                        positionPlanetBean.getX(),
                        yP,
                        planetTextPaint);
            }
        }
    }

    /**
     * All labels pass through here. Because every paint is center aligned, x is the horizontal
     * middle of the text.
     */
    private void drawText(Canvas canvas, String text, float x, float y, Paint paint) {
        canvas.drawText(text, x, y, paint);
    }

    /**
     * Reads the first six characters as RRGGBB hex and returns an opaque color; for example,
     * "FF8000" gives 255, 128, 0. Null or empty returns 0, which is transparent black, and so does
     * a string that is too short or not hex, such as "#FF8000", whose first pair "#F" fails to
     * parse. Characters after the sixth are ignored.
     */
    private int parseColor(String color) {
        if (TextUtils.isEmpty(color)) {
            return 0;
        } else {
            int r = 0;
            int g = 0;
            int b = 0;
            try {
                r = Integer.parseInt(color.substring(0, 2), 16);
                g = Integer.parseInt(color.substring(2, 4), 16);
                b = Integer.parseInt(color.substring(4, 6), 16);
            } catch (Exception e) {
                e.printStackTrace();
                return 0;
            }
            return Color.rgb(r, g, b);
        }
    }

    /**
     * Returns how far below a target center line the baseline must go. With top -30 and bottom 8,
     * (38 / 2) - 8 = 11, so the text spans y - 19 to y + 19 around the given y. The result is a
     * boxed Float that each caller unboxes.
     */
    private Float getBaselineOffset(Paint p) {
        Paint.FontMetrics fm = p.getFontMetrics();
        return ((fm.bottom - fm.top) / 2) - fm.bottom;
    }

    /**
     * Parses a hex code point and returns its character, so "41" gives "A". Null, non-hex text or
     * a value outside the Unicode range throws inside and yields "", which draws nothing.
     */
    private static String codePointToSymbol(final String codePoint) {
        final StringBuilder stringBuilder = new StringBuilder();
        try {
            return stringBuilder.appendCodePoint(Integer.parseInt(codePoint, 16)).toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * configurePaint copies the current color and stroke fields into the paints, so those fields
     * must be set before this runs. center is created here and positioned again in every onDraw.
     */
    private void initPaints() {
        center = new Point2f();

        outerCirclePaint = new Paint();
        configurePaint(outerCirclePaint, Paint.Style.STROKE, colorOuter, outerStroke);

        signSidePaint = new Paint();
        configurePaint(signSidePaint, Paint.Style.STROKE, colorSignSide, signStroke);

        signSectorPaint = new Paint();
        // Sector paints get width 0 here, which configurePaint skips; their real widths are set in
        // onDraw.
        configurePaint(signSectorPaint, Paint.Style.STROKE, colorSignSector, 0);

        houseSidePaint = new Paint();
        configurePaint(houseSidePaint, Paint.Style.STROKE, colorHouseSide, houseStroke);

        houseTextPaint = new Paint();
        houseTextPaint.setTextSize(24);//pix
        configurePaint(houseTextPaint, Paint.Style.FILL, colorHouseText, 0);

        houseSectorFillPaint = new Paint();
        configurePaint(houseSectorFillPaint, Paint.Style.STROKE, colorHouseSector, 0);

        planetLinePaint = new Paint();
        configurePaint(planetLinePaint, Paint.Style.STROKE, colorPlanetLine, planetStroke);

        dashedLinePaint = new Paint();
        dashedLinePaint.setColor(Color.rgb(94, 94, 94));
        // Dashes and gaps are 3px each, with a phase of 1. The setColor above is replaced by
        // colorPlanetLine only when that color is not 0.
        dashedLinePaint.setPathEffect(new DashPathEffect(new float[]{3, 3}, 1));
        configurePaint(dashedLinePaint, Paint.Style.STROKE, colorPlanetLine, planetStroke);

        planetSectorPaint = new Paint();
        configurePaint(planetSectorPaint, Paint.Style.STROKE, colorPlanetSector, 0);

        houseSectorPaint = new Paint();
        configurePaint(houseSectorPaint, Paint.Style.STROKE, colorPlanetSector, 0);

        circleCenterSectorPaint = new Paint();
        configurePaint(circleCenterSectorPaint, Paint.Style.STROKE, colorPlanetSector, 0);

        circleCenterPaint = new Paint();
        circleCenterPaint.setStyle(Paint.Style.FILL);
        // Passing 0 as the color skips setColor, so the center, spoke, point, aspect, text and
        // mark paints keep their default color until an item or the settings supply one.
        configurePaint(circleCenterPaint, Paint.Style.FILL, 0, 0);

        houseLinePaint = new Paint();
        configurePaint(houseLinePaint, Paint.Style.FILL, 0, houseStroke);

        pointPaint = new Paint();
        pointPaint.setStrokeCap(Paint.Cap.ROUND);
        // Width 4 with a round cap turns each drawPoint into a 4 px round dot.
        configurePaint(pointPaint, Paint.Style.FILL, 0, 4);

        aspectLinePaint = new Paint();
        configurePaint(aspectLinePaint, Paint.Style.FILL, 0, signStroke);

        outCirclePaint = new Paint();
        configurePaint(outCirclePaint, Paint.Style.FILL, colorSignLine, lineStroke);

        signLinePaint = new Paint();
        configurePaint(signLinePaint, Paint.Style.FILL, colorSignLine, signStroke);

        signTextPaint = new Paint();
        // Sign and planet labels share this asset typeface; house numbers use the default one.
        signTextPaint.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/xps.ttf"));
        configurePaint(signTextPaint, Paint.Style.FILL, 0, 2);

        planetTextPaint = new Paint();
        planetTextPaint.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/xps.ttf"));
        configurePaint(planetTextPaint, Paint.Style.FILL, 0, 0);

        backgroundPaint = new Paint();
        backgroundPaint.setStyle(Paint.Style.FILL);
        // The background color comes from a resource only; AstroSetting never overrides it.
        backgroundPaint.setColor(ContextCompat.getColor(getContext(), 2131100582));

        markPaint = new Paint();
        markPaint.setStrokeWidth(signStroke);
        configurePaint(markPaint, Paint.Style.FILL, 0, signStroke);
    }

    /**
     * FILL is the Paint default, so only STROKE is set explicitly. A color is applied only when it
     * is not 0, and a width only when it is greater than 0. Otherwise the paint keeps its current
     * value. Every paint is centered horizontally, so drawText x values are glyph centers.
     */
    private void configurePaint(Paint paint, Paint.Style style, int color, float strokeWidth) {
        if (style == Paint.Style.STROKE) {
            paint.setStyle(Paint.Style.STROKE);
        }
        if (color != 0) {
            paint.setColor(color);
        }
        if (strokeWidth > 0) {
            paint.setStrokeWidth(strokeWidth);
        }
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Only changes which label source is drawn; invalidate schedules a redraw with the new choice.
     */
    public void setUseSymbol(boolean useSymbol) {
        this.useSymbol = useSymbol;
        invalidate();
    }

    @SuppressLint("WrongThread")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The chart is centered at (radius, radius) relative to the view's top-left corner.
        center.x = center.y = radius;

        // Each width subtracts one stroke so its band starts and ends flush against the edge
        // strokes of its two circles. Zero radii from an unset mode give zero or negative widths
        // here.
        signRingWidth = maxRadius - signRadius - signStroke;
        houseRingWidth = houseOutRadius - houseInRadius - houseStroke;
        planetRingWidth = houseInRadius - planetsRadius - houseStroke;
        circleCenterRingWidth = houseInRadius - secPlanetsRadius - houseStroke;
        secPlanetRingWidth = secPlanetsRadius - mainPlanetsRadius - planetStroke;

        signSectorPaint.setStrokeWidth(signRingWidth);
        houseSectorFillPaint.setStrokeWidth(houseRingWidth);
        planetSectorPaint.setStrokeWidth(planetRingWidth);
        houseSectorPaint.setStrokeWidth(secPlanetRingWidth);
        circleCenterSectorPaint.setStrokeWidth(circleCenterRingWidth);

        // Settings colors replace the XML colors on every frame. A missing or malformed string
        // turns that paint transparent. One CircleCenterSector value colors the center disc and
        // two bands, so they always match.
        if (astroSettings.size() > 0) {
            outerCirclePaint.setColor(parseColor(astroSettings.get(0).getSignSide()));
            signSectorPaint.setColor(parseColor(astroSettings.get(0).getSignSector()));
            signSidePaint.setColor(parseColor(astroSettings.get(0).getSignSide()));
            signLinePaint.setColor(parseColor(astroSettings.get(0).getSignLine()));
            houseSectorFillPaint.setColor(parseColor(astroSettings.get(0).getHouseSector()));
            houseSidePaint.setColor(parseColor(astroSettings.get(0).getHouseSide()));
            planetSectorPaint.setColor(parseColor(astroSettings.get(0).getPlanetSector()));
            planetLinePaint.setColor(parseColor(astroSettings.get(0).getPlanetLine()));
            circleCenterSectorPaint.setColor(parseColor(astroSettings.get(0).getCircleCenterSector()));
            houseSectorPaint.setColor(parseColor(astroSettings.get(0).getCircleCenterSector()));
            markPaint.setColor(parseColor(astroSettings.get(0).getSignHouseLine()));
            circleCenterPaint.setColor(parseColor(astroSettings.get(0).getCircleCenterSector()));
            houseLinePaint.setColor(parseColor(astroSettings.get(0).getHouseLine()));
        }

        // The rectangle reaches one pixel past each edge, so the whole view is covered before any
        // ring is drawn.
        canvas.drawRect(-1, -1, getWidth() + 2, getHeight() + 2, backgroundPaint);
        canvas.drawCircle(center.x, center.y, maxRadius, outerCirclePaint);

        // Layers go from the sign ring inward; each later layer paints over the earlier ones, and
        // the aspect lines come last.
        drawSigns(canvas);

        drawHouses(canvas);

        // Each planet layer runs only when its list has entries. Single-mode data reaches only
        // drawSinglePlanets; double-mode data reaches drawSecPlanets and then drawMainPlanets.
        if (planets.size() > 0) {
            drawSinglePlanets(canvas);
        }

        if (secPlanets.size() > 0) {
            drawSecPlanets(canvas);
        }

        if (mainPlanets.size() > 0) {
            drawMainPlanets(canvas);
        }

        drawPlanetLines(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        int width = outMetrics.widthPixels;
        setMeasuredDimension(width, width);
    }

    /**
     * 0 selects double mode and any other value selects single mode. No redraw happens, so call
     * this before a data or radius setter, whose invalidate then draws in the new mode.
     */
    public void setAstroType(int type) {
        isDoubleAstro = type == 0;
    }

    /**
     * Loads double-chart content. The planets list stays empty, so drawSinglePlanets is skipped.
     * getParams is dereferenced without a check, so the entity must carry params.
     */
    public void setDoubleAstroData(AstroEntity astroEntity) {
        houses.clear();
        planets.clear();
        mainPlanets.clear();
        secPlanets.clear();
        signs.clear();
        planetsLines.clear();
        outCircles.clear();
        astroSettings.clear();
        marks.clear();
        if (astroEntity.getHouses() != null) {
            houses.addAll(astroEntity.getHouses());
        }
        if (astroEntity.getSign() != null) {
            signs.addAll(astroEntity.getSign());
        }
        if (astroEntity.getPlanetsLine() != null) {
            planetsLines.addAll(astroEntity.getPlanetsLine());
        }
        if (astroEntity.getOutCircle() != null) {
            outCircles.addAll(astroEntity.getOutCircle());
        }
        if (astroEntity.getParams().getAstroSetting() != null) {
            astroSettings.addAll(astroEntity.getParams().getAstroSetting());
        }
        if (astroEntity.getMark() != null) {
            marks.addAll(astroEntity.getMark());
        }
        if (astroEntity.getMain_planets() != null) {
            mainPlanets.addAll(astroEntity.getMain_planets());
        }
        if (astroEntity.getSec_planets() != null) {
            secPlanets.addAll(astroEntity.getSec_planets());
        }
        invalidate();
    }

    /**
     * Sets the double-chart radii. planetsRadius keeps its previous value, which is drawn only
     * when the planets list has entries.
     */
    public void setDoubleAstroRaduis(AstroEntity astroEntity) {
        maxRadius = astroEntity.getParams().getMaxRadius();
        radius = astroEntity.getParams().getRadius();
        signRadius = astroEntity.getParams().getSignRadius();
        houseInRadius = astroEntity.getParams().getHouseInRadius();
        houseOutRadius = astroEntity.getParams().getHouseOutRadius();
        mainPlanetsRadius = astroEntity.getParams().getMainPlanetsRadius();
        secPlanetsRadius = astroEntity.getParams().getSecPlanetsRadius();
        cutPlanetRadius = astroEntity.getParams().getCutPlanetRadius();
        invalidate();
    }

    /**
     * Loads single-chart content. The main and secondary lists are cleared and not refilled, so
     * drawSinglePlanets is the only planet layer drawn.
     */
    public void setSingleAstroData(AstroEntity astroEntity) {
        houses.clear();
        planets.clear();
        signs.clear();
        planetsLines.clear();
        mainPlanets.clear();
        secPlanets.clear();
        outCircles.clear();
        astroSettings.clear();
        marks.clear();
        if (astroEntity.getHouses() != null) {
            houses.addAll(astroEntity.getHouses());
        }
        if (astroEntity.getPlanets() != null) {
            planets.addAll(astroEntity.getPlanets());
        }
        if (astroEntity.getSign() != null) {
            signs.addAll(astroEntity.getSign());
        }
        if (astroEntity.getPlanetsLine() != null) {
            planetsLines.addAll(astroEntity.getPlanetsLine());
        }
        if (astroEntity.getOutCircle() != null) {
            outCircles.addAll(astroEntity.getOutCircle());
        }
        if (astroEntity.getParams().getAstroSetting() != null) {
            astroSettings.addAll(astroEntity.getParams().getAstroSetting());
        }
        if (astroEntity.getMark() != null) {
            marks.addAll(astroEntity.getMark());
        }
        invalidate();
    }

    /**
     * Sets the single-chart radii. mainPlanetsRadius, secPlanetsRadius and cutPlanetRadius keep
     * their previous values; onDraw still uses them for two ring widths, but they are drawn only
     * when the main or secondary lists have entries.
     */
    public void setSingleAstroRaduis(AstroEntity astroEntity) {
        maxRadius = astroEntity.getParams().getMaxRadius();
        radius = astroEntity.getParams().getRadius();
        signRadius = astroEntity.getParams().getSignRadius();
        houseInRadius = astroEntity.getParams().getHouseInRadius();
        houseOutRadius = astroEntity.getParams().getHouseOutRadius();
        planetsRadius = astroEntity.getParams().getPlanetsRadius();
        invalidate();
    }
}
