/**
 * Easy binding widgets in Hx pages: setHtml2Canvas draws the stacked images of each widget
 * (value, alarm, override) into one canvas that takes the widget's place.
 */
var javaWidgetUtil = window.javaWidgetUtil || {
  setHtml2Canvas: function () {
    var scripts = document.getElementsByTagName('script');
    var widget = scripts[scripts.length - 1].parentNode;
    var images = widget.getElementsByTagName('img');
    if (!images.length) { return; }
    var canvas = document.createElement('canvas');
    canvas.width = widget.offsetWidth;
    canvas.height = widget.offsetHeight;
    var ctx = canvas.getContext('2d');
    Array.prototype.forEach.call(images, function (img) {
      img.complete ? ctx.drawImage(img, img.offsetLeft, img.offsetTop)
                   : img.addEventListener('load', function () { ctx.drawImage(img, img.offsetLeft, img.offsetTop); });
    });
    widget.appendChild(canvas);
  }
};
window.javaWidgetUtil = javaWidgetUtil;
