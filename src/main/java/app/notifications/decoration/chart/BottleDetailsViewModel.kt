package app.notifications.decoration.chart

/**
 * One bar of a BarChart: its title under the bar, its value (the bar's length against the chart's
 * maxValue), the label shown on it instead of the value when not empty, and its colour (0 for the
 * chart's own).
 */
class BottleDetailsViewModel(
    var title: String?,
    var value: Int,
    var label: String = "",
    var color: Int = 0
)
