/**
 * Data point view of a Hon BACnet point: asks the point's server-side calls
 * (honBACnetUtilities:HonServerSideCallHandler) and shows their answers.
 *
 * The page hands in serverSideCall(handlerTypeSpec, methodName, payload), which returns a
 * Promise of the call's answer.
 */
(function (root, factory) {
  'use strict';
  if (typeof define === 'function' && define.amd) {
    define([], factory);
  } else if (typeof module === 'object' && module.exports) {
    module.exports = factory();
  } else {
    root.HonDataPointView = factory();
  }
}(typeof self !== 'undefined' ? self : this, function () {
  'use strict';

  var HANDLER = 'honBACnetUtilities:HonServerSideCallHandler';

  /** The calls asked when the view loads, in this order. */
  var LOAD_CALLS = [
    'findBacnetDevice',
    'isViewModeReadOnly',
    'findUserRights',
    'getHonBacnetUserComp',
    'getPropertySpecifications',
    'getPointPropertyIds',
    'findBacnetVirtualObject',
    'getBacnetVirtualPropIds'
  ];

  function escapeHtml(s) {
    return String(s).replace(/[&<>"']/g, function (c) {
      return { '&': '&amp;', '<': '&lt;', '>': '&gt;', '"': '&quot;', "'": '&#39;' }[c];
    });
  }

  function HonDataPointView(serverSideCall) {
    this.$call = serverSideCall;
    this.answers = [];
  }

  /** Asks one call and keeps its answer (or its error) for display. */
  HonDataPointView.prototype.ask = function (method, payload) {
    var answers = this.answers;
    return Promise.resolve(this.$call(HANDLER, method, payload)).then(function (answer) {
      answers.push([method + (payload === undefined || payload === null ? '' : ' ' + payload), answer]);
      return answer;
    }, function (err) {
      answers.push([method, 'error: ' + (err && err.message ? err.message : err)]);
      return null;
    });
  };

  /** Asks the load calls, then each virtual property value, and shows the answers. */
  HonDataPointView.prototype.load = function (elem) {
    var that = this;
    that.answers = [];
    return LOAD_CALLS.reduce(function (prev, method) {
      return prev.then(function () { return that.ask(method); });
    }, Promise.resolve()).then(function (propIds) {
      var ids = propIds ? String(propIds).split(',').filter(function (id) { return id !== ''; }) : [];
      return ids.reduce(function (prev, id) {
        return prev.then(function () { return that.ask('getBacnetVirtualPropValue', id); });
      }, Promise.resolve());
    }).then(function () {
      return that.render(elem);
    });
  };

  /** Creates the point's property points and shows the answer. */
  HonDataPointView.prototype.showPropertyPoints = function (elem) {
    var that = this;
    return that.ask('createPropertyPoints').then(function () { return that.render(elem); });
  };

  /** Lists the control points of the station. */
  HonDataPointView.prototype.showPoints = function (elem) {
    var that = this;
    return that.ask('findPoint').then(function () { return that.render(elem); });
  };

  function writeThenLoad(view, method, value, elem) {
    return view.ask(method, value).then(function () { return view.load(elem); });
  }

  HonDataPointView.prototype.setToAuto = function (elem) {
    return writeThenLoad(this, 'setPointToAuto', null, elem);
  };

  HonDataPointView.prototype.setToManual = function (value, elem) {
    return writeThenLoad(this, 'setPointToManual', value, elem);
  };

  HonDataPointView.prototype.setOffset = function (value, elem) {
    return writeThenLoad(this, 'setPointOffset', value, elem);
  };

  HonDataPointView.prototype.setPriorityManual = function (value, elem) {
    return writeThenLoad(this, 'setPriorityManual', value, elem);
  };

  /** Writes the answers as a table into elem (when given) and returns them as text lines. */
  HonDataPointView.prototype.render = function (elem) {
    var rows = this.answers.map(function (a) {
      return '<tr><td>' + escapeHtml(a[0]) + '</td><td>' + escapeHtml(a[1]) + '</td></tr>';
    });
    if (elem) {
      elem.innerHTML = '<table class="HonDataPointView">' + rows.join('') + '</table>';
    }
    return this.answers.map(function (a) { return a[0] + ': ' + a[1]; }).join('\n');
  };

  return HonDataPointView;
}));
