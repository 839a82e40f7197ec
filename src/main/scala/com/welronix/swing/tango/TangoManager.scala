package com.welronix.swing.tango

import javax.swing.{Icon, ImageIcon}

/**
 * Icons of the Tango Project's theme, served by the tango-icon-theme jar on the classpath.
 */
object TangoManager {

  // Names such as "actions/folder-new.png" are looked up among the 16x16 icons.
  def getIcon(name: String): Icon =
    new ImageIcon(getClass.getResource("/org/tango-project/tango-icon-theme/16x16/" + name))

}
