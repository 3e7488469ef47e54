/*
 * A named subclass that fixes the element type as LabelsResultItem and adds no members.
 */
package com.talnedor.framework.network.model.result

class LabelsResult : ArrayList<LabelsResultItem>()
