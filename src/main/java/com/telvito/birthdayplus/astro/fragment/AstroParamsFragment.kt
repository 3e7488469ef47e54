/*
 * Shows a chart's planet positions, house positions and aspect grid in three RecyclerViews, all
 * read from the AstroEntity passed in the fragment arguments. onActivityCreated first builds the
 * planet and house lists, then loadArguments builds the aspect grid and fills all three lists.
 * Each show method hides its section's header views when its list is null or empty. Views are
 * looked up through findCachedView, whose id-to-view map is cleared in onDestroyView.
 */
package com.telvito.birthdayplus.astro.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.telvito.birthdayplus.R
import com.telvito.birthdayplus.astro.entity.AstroEntity
import astro.ui.HouseAdapter
import astro.ui.PhaseAdapter
import astro.ui.PlanetAdapter
import app.ui.decoration.GridDividerDecoration
import com.telvito.birthdayplus.fragement.BaseFragment
import com.telvito.birthdayplus.utils.AppConfig

import java.util.ArrayList
import java.util.LinkedHashMap

/**
 * Must be created through newInstance so that the argument keys read in loadArguments are present.
 */
class AstroParamsFragment : BaseFragment() {

    private var planetAdapter: PlanetAdapter? = null
    private var palaceAdapter: HouseAdapter? = null
    private var aspectAdapter: PhaseAdapter? = null
    private var astroEntity: AstroEntity? = null
    /**
     * Pixel width handed to the aspect adapter. It is set in initAspectList and must be set before
     * showAspects runs.
     */
    private var cellWidth = 0

    private var type = ""
    private var astroType = 0

    /**
     * Runs after initViews, because showPlanets and showHouses call the planet and house adapters
     * through ?. and would do nothing if those adapters were still null. The !! on astro_type and
     * return_planet throws only when there are no arguments at all; a missing int key gives 0. The
     * cast of astroEntity throws if that key is absent.
     */
    private fun loadArguments() {
        type = arguments?.getString("type").toString()
        astroType = arguments?.getInt("astro_type")!!
        var returnPlanet = arguments?.getInt("return_planet")!!
        astroEntity = arguments?.getSerializable("astroEntity") as AstroEntity
        // Builds the aspect grid and sets cellWidth before showAspects uses it below.
        initAspectList()
        astroEntity?.let { it ->

            if ("single" == type) {
                // In both branches, return_planet equal to 2 selects sec_planets and any other
                // value selects planets. Either list being null throws at the !!.
                if (returnPlanet == 2) {
                    showPlanets(it.sec_planets!!)
                } else {
                    showPlanets(it.planets!!)
                }
            } else {
                if (returnPlanet == 2) {
                    showPlanets(it.sec_planets!!)
                } else {
                    showPlanets(it.planets!!)
                }
            }
            // houses must not be null here, or the !! throws. aspects is optional, and when it is
            // null the aspect section keeps its default visibility.
            showHouses(it.houses!!)
            it.aspects?.let {
                showAspects(it)
            }
        }
    }


    private fun initPalaceList() {
        val layoutManager = LinearLayoutManager(activity)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        (findCachedView(R.id.listPalace) as RecyclerView).layoutManager = layoutManager
        palaceAdapter = activity?.let {
            HouseAdapter(
                it
            )
        }
        (findCachedView(R.id.listPalace) as RecyclerView).adapter = palaceAdapter
    }

    private fun initAspectList() {
        // Lays out the aspect cells in a 14-column grid.
        val layoutManager = GridLayoutManager(activity, 4 + 4 + 6)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        val aspectDivider = GridDividerDecoration(
            0,
            ContextCompat.getColor(requireContext(), R.color.astro_divider_color1)
        )
        (findCachedView(R.id.listPhase) as RecyclerView).addItemDecoration(aspectDivider)
        (findCachedView(R.id.listPhase) as RecyclerView).layoutManager = layoutManager
        aspectAdapter = PhaseAdapter(requireActivity())
        (findCachedView(R.id.listPhase) as RecyclerView).adapter = aspectAdapter
        (findCachedView(R.id.listPhase) as RecyclerView)
            .background = ContextCompat.getDrawable(requireActivity(), R.drawable.bg_chart_phase)
        val imbp = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT
        )
        // Screen width minus three 20dp gaps. For example, on a 1080px screen at density 3, this
        // is 1080 - 60*3 = 900px.
        cellWidth = AppConfig.getDisplayWidth(activity) - AppConfig.dipToPx(activity, 20f) * 3
        imbp.leftMargin = AppConfig.dipToPx(requireContext(), 40f)
        imbp.rightMargin = AppConfig.dipToPx(requireContext(), 20f)
        // Makes both chart name labels visible. showAspects fills them in only for astroType 2 or
        // 3.
        findCachedView(R.id.tvMainName)?.visibility = View.VISIBLE
        findCachedView(R.id.tvSecName)?.visibility = View.VISIBLE
        imbp.topMargin = AppConfig.dipToPx(requireContext(), 10f)
        imbp.bottomMargin = AppConfig.dipToPx(requireContext(), 20f)
        // Places the grid under the tv_phase title, which showAspects hides together with the grid
        // when there are no aspects.
        imbp.addRule(RelativeLayout.BELOW, R.id.tv_phase)
        (findCachedView(R.id.listPhase) as RecyclerView).layoutParams = imbp
    }

    private fun initPlanetList() {
        val layoutManager = LinearLayoutManager(activity)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        (findCachedView(R.id.listPlanet) as RecyclerView).layoutManager = layoutManager
        planetAdapter = activity?.let {
            PlanetAdapter(
                it
            )
        }
        (findCachedView(R.id.listPlanet) as RecyclerView).adapter = planetAdapter
    }

    private fun initViews() {
        initPlanetList()
        initPalaceList()
    }

    /**
     * Passes a non-empty list to the house adapter. A null or empty list hides the house title and
     * column header instead.
     */
    private fun showHouses(houses: ArrayList<AstroEntity.House>?) {
        if (houses != null) {
            if (houses.size > 0) {
                palaceAdapter?.setData(houses)
            } else {
                (findCachedView(R.id.tv_palase_position) as TextView).visibility = View.GONE
                (findCachedView(R.id.ll_palace_head) as LinearLayout).visibility = View.GONE
            }
        } else {
            (findCachedView(R.id.tv_palase_position) as TextView).visibility = View.GONE
            (findCachedView(R.id.ll_palace_head) as LinearLayout).visibility = View.GONE
        }
    }

    private fun showAspects(aspects: ArrayList<AstroEntity.Aspect>?) {
        if (aspects != null) {
            if (aspects.size > 0) {
                aspectAdapter?.setAspects(aspects, cellWidth)

                // Only for astroType 2 and 3 are the two name labels filled. For other types they
                // keep their layout text.
                if (astroType == 2 || astroType == 3) {
                    // With no single params.name, the labels show main_name and sec_name.
                    // Otherwise the main label shows name and the second label shows a fixed
                    // literal.
                    if (TextUtils.isEmpty(astroEntity?.params?.name)) {
                        findCachedView(R.id.tvMainName)?.let {
                            if (it != null) {
                                (it as TextView).setText(astroEntity?.params?.main_name)
                            }
                        }
                        findCachedView(R.id.tvSecName)?.let {
                            if (it != null) {
                                (it as TextView).setText(astroEntity?.params?.sec_name)
                            }
                        }
                    } else {
                        findCachedView(R.id.tvMainName)?.let {
                            if (it != null) {
                                (it as TextView).setText(astroEntity?.params?.name)
                            }
                        }
                        findCachedView(R.id.tvSecName)?.let {
                            if (it != null) {
                                (it as TextView).setText("此刻")
                            }
                        }
                    }
                }
            } else {
                (findCachedView(R.id.tv_phase) as TextView).visibility = View.GONE
                (findCachedView(R.id.listPhase) as RecyclerView).visibility = View.GONE
            }
        } else {
            (findCachedView(R.id.tv_phase) as TextView).visibility = View.GONE
            (findCachedView(R.id.listPhase) as RecyclerView).visibility = View.GONE
        }
    }

    /**
     * Same pattern as showHouses, but for the planet title and column header.
     */
    private fun showPlanets(planets: ArrayList<AstroEntity.Planet>?) {
        if (planets != null) {
            if (planets.size > 0) {
                planetAdapter?.setData(planets)
            } else {
                (findCachedView(R.id.tv_planet_position) as TextView).visibility = View.GONE
                (findCachedView(R.id.ll_planet_head) as LinearLayout).visibility = View.GONE
            }
        } else {
            (findCachedView(R.id.tv_planet_position) as TextView).visibility = View.GONE
            (findCachedView(R.id.ll_planet_head) as LinearLayout).visibility = View.GONE
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated without a parent, so the view is not attached here. The fragment manager adds
        // the returned view.
        return inflater.inflate(R.layout.fragment_astro_params, null)
    }

    /**
     * The order matters: initViews creates the planet and house adapters, and loadArguments then
     * fills them.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initViews()
        loadArguments()
    }

    companion object {
        /**
         * type2 is stored under "return_planet". When it equals 2, the secondary planet list is
         * shown.
         */
        fun newInstance(
            type: String,
            astroType: Int,
            type2: Int,
            astroEntity: AstroEntity
        ): AstroParamsFragment {
            val args = Bundle()
            val fragment = AstroParamsFragment()
            args.putString("type", type)
            args.putInt("astro_type", astroType)
            args.putInt("return_planet", type2)
            args.putSerializable("astroEntity", astroEntity)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Maps view ids to views already found in the current view hierarchy. It is cleared with that
     * hierarchy in onDestroyView.
     */
    @JvmField
    var viewCache: MutableMap<Int, View> = LinkedHashMap()

    /**
     * Returns the cached view when there is one. Otherwise it searches the fragment's view, which
     * is null before onCreateView returns and after the view is destroyed, so the lookup then
     * returns null.
     */
    fun findCachedView(viewId: Int): View? {
        var cachedView = viewCache[viewId]
        if (cachedView == null) {
            // only views that were actually found are cached
            cachedView = view?.findViewById(viewId)
            if (cachedView != null) {
                viewCache[viewId] = cachedView
            }
        }
        return cachedView
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the cached views so that a later view hierarchy is looked up again rather than
        // served views from the destroyed one.
        clearViewCache()
    }
}
