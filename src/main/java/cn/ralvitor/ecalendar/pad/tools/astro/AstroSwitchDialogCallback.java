/*
 * Bridges the sign-switch dialog to the header view: a chosen grid position becomes a
 * setSelectedAstro call with true as the second argument.
 */
package cn.ralvitor.ecalendar.pad.tools.astro;

class AstroSwitchDialogCallback implements AstroSwitchDialog.OnSwitchItemListener {
    final AstroHeaderView owner;

    AstroSwitchDialogCallback(AstroHeaderView owner) {
        this.owner = owner;
    }

    @Override
    public void onItemSelected(int position) {
        owner.setSelectedAstro(position, true);
    }
}
