/*
 * A TextView whose setContent replaces the shown text; KKKPerformance.start creates it with the
 * application context.
 */
package cn.draritro.apm.performance;

import android.content.Context;
import android.widget.TextView;

/**
 * 显示最近一次性能日志的文本
 */
public class LogView extends TextView {

    public LogView(Context context) {
        super(context);
    }

    public void setContent(String content) {
        setText(content);
    }
}
