// Stand-in for com.my.target.common.menu.MenuAction (VK myTarget); only passed around.
package com.my.target.common.menu

class MenuAction
