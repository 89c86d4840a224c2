/*
 * Shows a slider widget as a SeekBar of steps positions between min and max, and publishes the
 * chosen value. On creation and on configuration change, the configuration goes through
 * CommonSliderWidget.upgrade and is read into Params. The bar's max is set to steps and its
 * progress to the stored value's step index. Dragging updates params.value and the label on each
 * change. Releasing the thumb sends the value, rounded to 6 significant figures, through the
 * presenter's mqttSend to the configured node key and field.
 */
package live.iotguru.widget.common.slider.ui

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import com.google.firebase.perf.FirebasePerformance
import com.google.firebase.perf.metrics.AddTrace
import com.google.firebase.perf.metrics.Trace
import live.iotguru.R
import live.iotguru.plugin.dashboard.domain.WidgetConfiguration
import live.iotguru.ui.widget.WidgetView
import live.iotguru.utils.RoundUtil
import live.iotguru.widget.common.slider.CommonSliderWidget

@SuppressLint("ViewConstructor")
class CommonSliderView(context: Context, private val presenter: CommonSliderPresenter) :
    WidgetView(context) {

    private lateinit var params: CommonSliderPresenter.Params
    private lateinit var upgradedWidgetConfiguration: WidgetConfiguration

    override val viewId: Int = R.layout.widget_common_slider

    @AddTrace(name = "CommonSliderView")
    override fun onViewCreated(view: View, widgetConfiguration: WidgetConfiguration): View {
        val trace: Trace = FirebasePerformance.startTrace("CommonSliderView")
        upgradedWidgetConfiguration = CommonSliderWidget.upgrade(widgetConfiguration)
        params = CommonSliderPresenter.Params(upgradedWidgetConfiguration)
        super.onViewCreated(view, upgradedWidgetConfiguration)
        // The bar runs from 0 to steps. For example, min 0, max 100 and steps 20 give a step size
        // of 5, so a stored 37 becomes progress 7 because toInt truncates.
        view.findViewById<SeekBar>(R.id.sliderValue).max = params.steps
        // Map the stored value onto the slider's step scale
        view.findViewById<SeekBar>(R.id.sliderValue).progress =
            ((params.value - params.min) / ((params.max - params.min) / params.steps)).toInt()

        view.findViewById<SeekBar>(R.id.sliderValue)
            .setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(
                    seekBar: SeekBar,
                    progress: Int,
                    fromUser: Boolean
                ) {
                    // This inverts the mapping above: value = min + progress × step size, so in
                    // that example progress 7 gives 35. The stored value is snapped to the step
                    // grid on every progress change, whether the user dragged or code set it.
                    params.value =
                        (params.min + progress * ((params.max - params.min) / params.steps))
                    view.findViewById<TextView>(R.id.valueText)
                        .setText(
                            RoundUtil.removeTrailingZeroFraction(RoundUtil.roundToSignificantFigures(
                                params.value,
                                6
                            ))
                        )
                }

                override fun onStartTrackingTouch(seekBar: SeekBar) {}

                // Only the release sends, so one drag publishes one message with the last value
                // rather than one message per step.
                override fun onStopTrackingTouch(seekBar: SeekBar) {
                    presenter.mqttSend(
                        this@CommonSliderView,
                        params.nodeKey,
                        params.fieldName,
                        RoundUtil.removeTrailingZeroFraction(RoundUtil.roundToSignificantFigures(params.value,
                            6
                        ))
                    )
                }
            })

        view.findViewById<TextView>(R.id.valueText)
            .setText(
                RoundUtil.removeTrailingZeroFraction(RoundUtil.roundToSignificantFigures(
                    params.value,
                    6
                ))
            )
        trace.stop()
        return view
    }

    override fun onConfigurationChanged(widgetConfiguration: WidgetConfiguration) {
        upgradedWidgetConfiguration = CommonSliderWidget.upgrade(widgetConfiguration)
        params = CommonSliderPresenter.Params(upgradedWidgetConfiguration)
        super.onConfigurationChanged(upgradedWidgetConfiguration)
        // The label shows the new value even when the progress stays the same. The listener is
        // already attached here, so a changed progress fires onProgressChanged. That snaps
        // params.value to the step grid and updates the label.
        view.findViewById<TextView>(R.id.valueText)
            .setText(RoundUtil.removeTrailingZeroFraction(RoundUtil.roundToSignificantFigures(params.value, 6)))
        // max is set before progress so that the new progress is not clamped to the previous step
        // count.
        view.findViewById<SeekBar>(R.id.sliderValue).max = params.steps
        view.findViewById<SeekBar>(R.id.sliderValue).progress =
            ((params.value - params.min) / ((params.max - params.min) / params.steps)).toInt()
    }
}
